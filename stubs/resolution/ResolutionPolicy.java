// Stand-in for the 2D engine's resolution policy, the "fill" one: the render view keeps all the space its layout
// gives it, so there is nothing to compute.
package resolution;

public class ResolutionPolicy {
}
