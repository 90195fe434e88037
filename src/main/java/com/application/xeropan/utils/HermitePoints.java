/*
 * Fits a chain of cubic curves through a list of screen points and reports them as a dashed line.
 * generatePoints solves for each curve's x and y coefficients by multiplying the point data by the
 * inverse of a fixed 4x4 matrix, which is built from parameters -1, 0 and 1. It then samples the
 * curve and passes each sample to checkForDrawing. That method adds up distance and calls the
 * listener on every other stretch. Dash state lives in startPoint, currentLineSize and isDrawing;
 * only startPoint is reset when generatePoints starts.
 */
package com.application.xeropan.utils;

import android.graphics.Point;

import java.util.List;

public class HermitePoints {

    int pointPerHermitt;

    double t1;
    double t2;
    double t3;
    /**
     * Parameter values at which a curve passes its start, middle and end points. t[0] to t[2] is
     * also the sampling range.
     */
    double[] t;
    double transformMatrix[][];
    double pointMatrix[][];
    double resultMatrix[][];
    double invertMatrix[][];

    double[] vectorTemp;
    double[] vectorHelper;
    double[] curve;

    private Point startPoint;

    boolean isDrawing;
    double lineDistance;
    double currentLineSize;

    private DrawListener drawListener;

    public interface DrawListener {

        void drawPoint(int x, int y, int x1, int y1);

    }

    public HermitePoints() {
        t1 = -1;
        t2 = 0;
        t3 = 1;
        t = new double[] {t1, t2, t3};
        vectorHelper = null;
        // Each column is the vector [t³, t², t, 1] at t = -1, 0 and 1. The last column is the
        // derivative [3t², 2t, 1, 0] at t = -1, so inverting this matrix turns points plus a start
        // tangent into cubic coefficients.
        transformMatrix = new double[][] {{-1, 0, 1, 3},
                {1, 0, 1, -2},
                {-1, 0, 1, 1},
                {1, 1, 1, 0,}};
        curve = new double[2];
        pointMatrix = new double[2][4];
        resultMatrix = new double[2][4];
        invertMatrix = new double[4][4];
        vectorTemp = new double[2];
        // Accumulated distance at which a dash or gap ends, in point coordinates.
        lineDistance = 40.;
        currentLineSize = 0.;
        // Samples per curve. The step is (1 - (-1)) / 200 = 0.01.
        pointPerHermitt = 200;
        isDrawing = true;
    }

    public void addDrawListener(DrawListener listener) {
        drawListener = listener;
    }

    /**
     * Needs at least 4 points. The first curve takes point 0 as its start, points 2 and 3 as its
     * middle and end, and points 0 to 1 as the start tangent. Each later curve uses two more
     * points, so (size-4)/2 extra curves are drawn; with 8 points that gives 2.
     */
    public void generatePoints(List<Point> points) {

        startPoint = null;

        pointMatrix[0][0] = points.get(0).x;
        pointMatrix[0][1] = points.get(2).x;
        pointMatrix[0][2] = points.get(3).x;
        // The start derivative is four times the vector from point 1 back to point 0. For example,
        // point 0 at x = 100 and point 1 at x = 110 give -40, so the curve leaves point 0 heading
        // away from point 1.
        pointMatrix[0][3] = -(points.get(1).x - points.get(0).x) * 4;

        pointMatrix[1][0] = points.get(0).y;
        pointMatrix[1][1] = points.get(2).y;
        pointMatrix[1][2] = points.get(3).y;
        pointMatrix[1][3] = -(points.get(1).y - points.get(0).y) * 4;

        // Inverted on every call. invert changes its argument in place, so a copy of
        // transformMatrix is passed.
        double[][] transformCopy = new double[transformMatrix.length][];
        for (int r = 0; r < transformMatrix.length; r++) {
            transformCopy[r] = transformMatrix[r].clone();
        }
        invertMatrix = invert(transformCopy);

        // Gives a 2x4 matrix whose rows hold the x and y coefficients of t³, t², t and 1.
        resultMatrix = multiply(pointMatrix, invertMatrix);

        // Samples from t = -1 up to, but not including, t = 1, which is about 200 samples, give or
        // take rounding.
        for (double time = t[0]; time < t[2]; time += (t3 - t1) / pointPerHermitt) {
            vectorHelper = new double[] {time*time*time, time*time, time, 1};
            curve = multiply(resultMatrix,vectorHelper);
            checkForDrawing((int) curve[0],(int)curve[1]);
        }

        // Integer division means 4 or 5 points add no curves, and 7 points add one curve that uses
        // points 3 to 5 while point 6 goes unused. Fewer than 4 points fail at points.get(3).
        int numSegments = (points.size() - 4) / 2;

        for (int i = 0; i < numSegments; i++) {
            // j runs 3, 5, 7 and so on. Each added curve starts at the point where the previous
            // one ended, so the chain stays continuous.
            int j = i * 2 + 3;

            // tangent at the end of the previous segment, used as the start tangent of the next one
            vectorHelper = new double[] {3*t[2]*t[2],2*t[2],1,0};
            // This derivative comes from the previous curve's coefficients. It becomes the next
            // curve's start tangent, which keeps the direction smooth across the join.
            vectorTemp = multiply(resultMatrix,vectorHelper);

            for (int k = 0; k < 2; k++) {
                if (k==0) {
                    pointMatrix[0][0] = points.get(j).x;
                    pointMatrix[0][1] = points.get(j+1).x;
                    pointMatrix[0][2] = points.get(j+2).x;
                    pointMatrix[0][3] = vectorTemp[0];
                }

                if (k==1) {
                    pointMatrix[1][0] = points.get(j).y;
                    pointMatrix[1][1] = points.get(j+1).y;
                    pointMatrix[1][2] = points.get(j+2).y;
                    pointMatrix[1][3] = vectorTemp[1];
                }
            }

            // The transform never changes, so the inverse computed above is reused for every
            // curve.
            resultMatrix = multiply(pointMatrix, invertMatrix);
            for (double time = t[0]; time < t[2]; time += (t3 - t1) / pointPerHermitt) {
                vectorHelper = new double[] {time*time*time, time*time, time, 1};
                curve = multiply(resultMatrix,vectorHelper);
                checkForDrawing((int) curve[0],(int)curve[1]);
            }
        }
    }

    /**
     * With no listener, samples are dropped and no state changes. After a reset, the first sample
     * only sets startPoint.
     */
    private void checkForDrawing(int x, int y) {
        if(drawListener == null) {
            return;
        }

        if(startPoint == null) {
            this.startPoint = new Point(x, y);
            return;
        }

        // Adds the straight distance from the fixed startPoint, not from the previous sample. For
        // example, samples 10, 20 and 30 away sum to 60, so the stretch closes at the third
        // sample.
        currentLineSize += pointsDistance(x, y, startPoint.x, startPoint.y);
        if(currentLineSize >= lineDistance) {
            // Only every other stretch is drawn, which produces alternating dashes and gaps.
            if(isDrawing) {
                drawListener.drawPoint(startPoint.x, startPoint.y, x, y);
            }
            startPoint = null;
            currentLineSize = 0.;
            isDrawing = !isDrawing;
        }
    }

    /**
     * Gaussian elimination with scaled partial pivoting, done in place.
     * The row order is written into index and the elimination ratios are kept below the diagonal.
     */
    public static void gaussian(double[][] matrix, int[] index) {
        int n = index.length;
        double[] scale = new double[n];

        for (int i = 0; i < n; i++) {
            index[i] = i;
        }

        // largest absolute value of every row
        for (int i = 0; i < n; i++) {
            double max = 0;
            for (int j = 0; j < n; j++) {
                double value = Math.abs(matrix[i][j]);
                if (value > max) {
                    max = value;
                }
            }
            scale[i] = max;
        }

        // Declared outside the loop, so if no row beats a ratio of 0, the previous pivot value is
        // kept.
        int pivot = 0;
        for (int j = 0; j < n - 1; j++) {
            double maxRatio = 0;
            for (int i = j; i < n; i++) {
                // Each candidate is measured relative to the largest entry in its own row, so the
                // choice of pivot does not depend on how a row is scaled.
                double ratio = Math.abs(matrix[index[i]][j]) / scale[index[i]];
                if (ratio > maxRatio) {
                    pivot = i;
                    maxRatio = ratio;
                }
            }

            // Only the index order changes; the rows of matrix stay where they are.
            int temp = index[j];
            index[j] = index[pivot];
            index[pivot] = temp;

            for (int i = j + 1; i < n; i++) {
                double factor = matrix[index[i]][j] / matrix[index[j]][j];
                // Stores the elimination ratio where the eliminated entry was. invert reads it
                // back from that slot.
                matrix[index[i]][j] = factor;
                for (int col = j + 1; col < n; col++) {
                    matrix[index[i]][col] -= matrix[index[j]][col] * factor;
                }
            }
        }
    }

    /**
     * Returns the inverse of a square matrix. The given matrix is modified.
     */
    public static double[][] invert(double[][] matrix) {
        int n = matrix.length;
        double[][] inverse = new double[n][n];
        double[][] identity = new double[n][n];
        int[] index = new int[n];

        for (int i = 0; i < n; i++) {
            identity[i][i] = 1;
        }

        // After this call, matrix holds the upper triangle together with the stored ratios, in the
        // row order given by index.
        gaussian(matrix, index);

        // apply the stored elimination ratios to the identity matrix
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                for (int k = 0; k < n; k++) {
                    identity[index[j]][k] -= matrix[index[j]][i] * identity[index[i]][k];
                }
            }
        }

        // back substitution, one column at a time
        for (int i = 0; i < n; i++) {
            // Solves the last unknown first, from the bottom pivot row, and then works upward.
            inverse[n - 1][i] = identity[index[n - 1]][i] / matrix[index[n - 1]][n - 1];
            for (int j = n - 2; j >= 0; j--) {
                inverse[j][i] = identity[index[j]][i];
                for (int k = j + 1; k < n; k++) {
                    inverse[j][i] -= matrix[index[j]][k] * inverse[k][i];
                }
                // Divides by the pivot of row j once the terms of all later unknowns have been
                // subtracted.
                inverse[j][i] /= matrix[index[j]][j];
            }
        }
        return inverse;
    }

    /**
     * For example, a 2x4 matrix times a 4-vector gives [x, y]. A length mismatch throws a
     * RuntimeException.
     */
    public double[] multiply(double[][] matrix, double[] vector) {
        int rows1 = matrix.length;
        int cols1 = matrix[0].length;
        int rows2 = vector.length;
        if (cols1 != rows2) throw new RuntimeException("Illegal matrix dimensions.");
        double[] result = new double[rows1];
        for (int i = 0; i < rows1; i++)
            for (int k = 0; k < cols1; k++)
                result[i] += matrix[i][k] * vector[k];
        return result;
    }

    /**
     * Dimensions are not checked here: x must have as many columns as y has rows. For example, 2x4
     * times 4x4 gives 2x4.
     */
    public double[][] multiply(double[][] x, double[][] y) {
        int xRows = x.length;
        int xCols = x[0].length;
        int yCols = y[0].length;
        double[][] z = new double[xRows][yCols];
        for (int i = 0; i < xRows; i++) {
            for (int j = 0; j < yCols; j++) {
                for (int k = 0; k < xCols; k++) {
                    z[i][j] += x[i][k] * y[k][j];
                }
            }
        }
        return z;
    }

    /**
     * Euclidean distance between two integer points.
     */
    public double pointsDistance(int x1, int y1, int x2, int y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }
}
