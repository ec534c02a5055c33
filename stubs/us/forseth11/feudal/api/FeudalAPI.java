// Stand-in for Feudal's API.
package us.forseth11.feudal.api;

public class FeudalAPI {}
