package org.galtania.vuforia.lib.android.ar.utils;

public class BTMath {
	/**
	 * m is a row-major 3x3 rotation; the result is {w, x, y, z}.
	 */
	public static float[] getQuaternionFromRotMatrix(float[] m) {
		float w, x, y, z;
		float trace = m[0] + m[4] + m[8];
		if (trace > 0) {
			float s = (float) Math.sqrt(trace + 1) * 2;
			w = s / 4;
			x = (m[7] - m[5]) / s;
			y = (m[2] - m[6]) / s;
			z = (m[3] - m[1]) / s;
		} else if (m[0] > m[4] && m[0] > m[8]) {
			float s = (float) Math.sqrt(1 + m[0] - m[4] - m[8]) * 2;
			w = (m[7] - m[5]) / s;
			x = s / 4;
			y = (m[1] + m[3]) / s;
			z = (m[2] + m[6]) / s;
		} else if (m[4] > m[8]) {
			float s = (float) Math.sqrt(1 + m[4] - m[0] - m[8]) * 2;
			w = (m[2] - m[6]) / s;
			x = (m[1] + m[3]) / s;
			y = s / 4;
			z = (m[5] + m[7]) / s;
		} else {
			float s = (float) Math.sqrt(1 + m[8] - m[0] - m[4]) * 2;
			w = (m[3] - m[1]) / s;
			x = (m[2] + m[6]) / s;
			y = (m[5] + m[7]) / s;
			z = s / 4;
		}
		return new float[]{w, x, y, z};
	}

	/**
	 * q is {w, x, y, z}; the result is {roll, pitch, yaw} in degrees: the rotations about x, y and
	 * z of R = Rz(yaw) * Ry(pitch) * Rx(roll).
	 */
	public static float[] getAnglesFromQuaternion(float[] q) {
		float w = q[0], x = q[1], y = q[2], z = q[3];
		double roll = Math.atan2(2 * (w * x + y * z), 1 - 2 * (x * x + y * y));
		double pitch = Math.asin(Math.max(-1, Math.min(1, 2 * (w * y - z * x))));
		double yaw = Math.atan2(2 * (w * z + x * y), 1 - 2 * (y * y + z * z));
		return new float[]{(float) Math.toDegrees(roll), (float) Math.toDegrees(pitch),
				(float) Math.toDegrees(yaw)};
	}
}
