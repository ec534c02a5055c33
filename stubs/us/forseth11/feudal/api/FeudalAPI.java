// Stand-in for Feudal's API: only what Main calls.
package us.forseth11.feudal.api;

public class FeudalAPI {}
