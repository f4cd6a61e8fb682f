/*
 * Angles and distances between two points in a plane.
 */
package com.seltador.facelink.util;

public class GeometryUtils {

    /** Returns the angle in degrees between two points, from the center. */
    public static double angleBetween(float[] p1, float[] p2) {
        return snappedAngle(p1[0], p1[1], p2[0], p2[1], 0);
    }

    public static double snappedAngle(
            float fromX, float fromY, float toX, float toY, float snapAngle) {
        if ((fromX == toX) && (fromY == toY)) return 0;
        // atan2 takes the x difference first, so 0 points along +y and 90 along +x: from (1,0) to
        // (0,0) gives atan2(1,0), which is 90 degrees.
        double theta = Math.atan2(fromX - toX, fromY - toY);
        if (snapAngle > 0) {
            // A positive snapAngle rounds theta, still in radians, to its nearest multiple and
            // skips the degree conversion and normalisation.
            return Math.round(theta / snapAngle) * snapAngle;
        } else {
            return normalizeDegrees(toDegrees(theta));
        }
    }

    public static double normalizeDegrees(double degrees) {
        // Negative input maps into (0, 360], e.g. -90 gives 270 and -360 gives 360; other input
        // maps into [0, 360).
        if (degrees < 0) {
            return (degrees % -360) + 360;
        } else {
            return (degrees % 360);
        }
    }

    public static double toDegrees(double radians) {
        return (radians * (180 / Math.PI));
    }

    public static double distanceBetween(float[] p1, float[] p2) {
        return pointDistance(p1[0], p1[1], p2[0], p2[1]);
    }

    public static double pointDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    }

}
