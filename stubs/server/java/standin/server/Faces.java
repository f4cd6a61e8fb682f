// Stand-in for the FaceLink app's backend: face work done with OpenCV (detection with the
// frontal-face Haar cascade, face crops, crop similarity by histogram comparison, plain avatars).
package standin.server;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Faces {

    private static CascadeClassifier cascade;

    static void init() {
        nu.pattern.OpenCV.loadLocally();
    }

    /** Faces found in a BGR image: each {x, y, width, height, confidence 0..1}. */
    static List<double[]> detect(Mat image) {
        if (cascade == null) {
            String path = System.getProperty("standin.cascade",
                    "/usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml");
            cascade = new CascadeClassifier(path);
            if (cascade.empty()) {
                throw new IllegalStateException("cannot load cascade " + path);
            }
        }
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_BGR2GRAY);
        Imgproc.equalizeHist(gray, gray);
        int min = Math.max(24, Math.min(gray.cols(), gray.rows()) / 20);
        MatOfRect rects = new MatOfRect();
        MatOfInt levels = new MatOfInt();
        MatOfDouble weights = new MatOfDouble();
        cascade.detectMultiScale3(gray, rects, levels, weights, 1.1, 5, 0, new Size(min, min), new Size(), true);
        Rect[] r = rects.toArray();
        double[] w = r.length == 0 ? new double[0] : weights.toArray();
        List<double[]> out = new ArrayList<double[]>();
        for (int i = 0; i < r.length; i++) {
            double confidence = i < w.length ? 1 / (1 + Math.exp(-w[i])) : 0.5;
            out.add(new double[]{r[i].x, r[i].y, r[i].width, r[i].height, confidence});
        }
        return out;
    }

    static Mat decode(byte[] bytes) {
        return Imgcodecs.imdecode(new MatOfByte(bytes), Imgcodecs.IMREAD_COLOR);
    }

    static void saveCrop(Mat image, int x, int y, int w, int h, File file) {
        file.getParentFile().mkdirs();
        Imgcodecs.imwrite(file.getPath(), image.submat(new Rect(x, y, w, h)));
    }

    /** How alike two face crops are, 0..100: one minus the Bhattacharyya distance of their grey-level histograms. */
    static int similarity(File a, File b) {
        double d = Imgproc.compareHist(histogram(a), histogram(b), Imgproc.HISTCMP_BHATTACHARYYA);
        return (int) Math.round(Math.max(0, 1 - d) * 100);
    }

    private static Mat histogram(File f) {
        Mat img = Imgcodecs.imread(f.getPath());
        Mat gray = new Mat();
        Imgproc.resize(img, img, new Size(100, 100));
        Imgproc.cvtColor(img, gray, Imgproc.COLOR_BGR2GRAY);
        Mat hist = new Mat();
        Imgproc.calcHist(Arrays.asList(gray), new MatOfInt(0), new Mat(), hist, new MatOfInt(32), new MatOfFloat(0, 256));
        Core.normalize(hist, hist, 1, 0, Core.NORM_L1);
        return hist;
    }

    /** A plain avatar picture (a head and shoulders on a colour picked by the user id). */
    static void drawAvatar(File file, int uid) {
        Scalar bg = new Scalar(60 + (uid * 70) % 180, 60 + (uid * 110) % 180, 60 + (uid * 150) % 180);
        Mat img = new Mat(128, 128, CvType.CV_8UC3, bg);
        Scalar fg = new Scalar(235, 235, 235);
        Imgproc.circle(img, new Point(64, 50), 26, fg, -1);
        Imgproc.ellipse(img, new Point(64, 128), new Size(46, 40), 0, 180, 360, fg, -1);
        Imgcodecs.imwrite(file.getPath(), img);
    }
}
