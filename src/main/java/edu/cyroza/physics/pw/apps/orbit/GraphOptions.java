package edu.cyroza.physics.pw.apps.orbit;

/**
 * Options for getSatelliteGraphs, the GraphOptions schema type. No option is set by any caller,
 * so the struct has no members and is sent empty.
 */
public class GraphOptions {

    /**
     * doDeserialize builds the returned instance with this constructor.
     */
    public GraphOptions() {
    }
}
