package com.jalvono.paid;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contour lines of one level over a grid (values row after row, coords lon,lat pairs in the same
 * order), found cell by cell (marching squares) and joined into polylines of GeoPoints. A line
 * that closes on itself ends with its first point again.
 */
final class ContourLines {

    private ContourLines() {
    }

    /** The lines at every multiple of step within the values' range, by level. */
    static Map<Integer, List<List<GeoPoint>>> traceEvery(int step, int columns, int rows, float[] values, double[] coords) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        Map<Integer, List<List<GeoPoint>>> lines = new LinkedHashMap<>();
        // First multiple of step at or above min, e.g. min -3.2, max 14, step 5 gives levels 0, 5,
        // 10; the LinkedHashMap keeps them ascending.
        for (int level = (int) Math.ceil(min / step) * step; level <= max; level += step) {
            lines.put(level, trace(columns, rows, values, coords, level));
        }
        return lines;
    }

    static List<List<GeoPoint>> trace(int columns, int rows, float[] values, double[] coords, double level) {
        // A crossing is named by its grid edge: 2*node for the edge to the next column, 2*node+1
        // for the edge to the next row. Each crossing is linked to the crossings of the (at most
        // two) cells around it.
        Map<Integer, List<Integer>> links = new LinkedHashMap<>();
        for (int r = 0; r < rows - 1; r++) {
            for (int c = 0; c < columns - 1; c++) {
                // Node index in row-major order.
                int n = r * columns + c;
                // corners and edges clockwise; edge k lies between corner k and corner k+1
                int[] corners = {n, n + 1, n + columns + 1, n + columns};
                // Each edge is named after its lower-index node (top 2n, right 2(n+1)+1, bottom
                // 2(n+columns), left 2n+1), so two neighbouring cells use the same id for their
                // shared edge.
                int[] edges = {2 * n, 2 * (n + 1) + 1, 2 * (n + columns), 2 * n + 1};
                List<Integer> crossed = new ArrayList<>(4);
                for (int k = 0; k < 4; k++) {
                    // A value equal to the level counts as high, so a crossing always lies between
                    // one node below and one at or above the level.
                    if ((values[corners[k]] >= level) != (values[corners[(k + 1) % 4]] >= level)) {
                        crossed.add(edges[k]);
                    }
                }
                // Sides change an even number of times around a cell, so only 0, 2 or 4 crossings
                // occur; 0 means the cell lies wholly on one side.
                if (crossed.size() == 2) {
                    link(links, crossed.get(0), crossed.get(1));
                } else if (crossed.size() == 4) {
                    // saddle: cut off the two corners on the other side of the level than the centre
                    boolean centreHigh = (values[n] + values[n + 1] + values[n + columns] + values[n + columns + 1]) / 4 >= level;
                    for (int k = 0; k < 4; k++) {
                        if ((values[corners[k]] >= level) != centreHigh) {
                            link(links, edges[(k + 3) % 4], edges[k]);
                        }
                    }
                }
            }
        }

        // walk the open lines from their ends first, then the closed ones
        List<List<GeoPoint>> lines = new ArrayList<>();
        Set<Integer> done = new HashSet<>();
        for (int pass = 0; pass < 2; pass++) {
            for (Integer start : links.keySet()) {
                // Pass 0 starts only at line ends (one link), so open lines are walked whole from
                // an end; what is left in pass 1 lies on loops.
                if (done.contains(start) || (pass == 0 && links.get(start).size() != 1)) {
                    continue;
                }
                List<GeoPoint> line = new ArrayList<>();
                Integer current = start;
                while (current != null) {
                    done.add(current);
                    line.add(crossing(current, columns, values, coords, level));
                    Integer next = null;
                    // Each crossing has at most one link per adjacent cell, so at most two, and
                    // the walk cannot branch.
                    for (Integer neighbour : links.get(current)) {
                        if (!done.contains(neighbour)) {
                            next = neighbour;
                            break;
                        }
                    }
                    if (next == null && pass == 1) {
                        // A loop ends by repeating its first point.
                        line.add(line.get(0));
                    }
                    current = next;
                }
                lines.add(line);
            }
        }
        return lines;
    }

    private static void link(Map<Integer, List<Integer>> links, int a, int b) {
        neighbours(links, a).add(b);
        neighbours(links, b).add(a);
    }

    private static List<Integer> neighbours(Map<Integer, List<Integer>> links, int edge) {
        List<Integer> list = links.get(edge);
        if (list == null) {
            list = new ArrayList<>(2);
            links.put(edge, list);
        }
        return list;
    }

    /** Point where the level crosses the edge, interpolated between its two grid points. */
    private static GeoPoint crossing(int edge, int columns, float[] values, double[] coords, double level) {
        int a = edge / 2;
        int b = edge % 2 == 0 ? a + 1 : a + columns;
        // Never divides by zero: the two nodes lie on opposite sides of the level, so t is in [0,
        // 1).
        double t = (level - values[a]) / (values[b] - values[a]);
        // coords hold lon at 2*node and lat at 2*node+1; GeoPoint takes lat first.
        return new GeoPoint(coords[2 * a + 1] + t * (coords[2 * b + 1] - coords[2 * a + 1]),
                coords[2 * a] + t * (coords[2 * b] - coords[2 * a]));
    }
}
