/*
 * Finds a circle in an image near an expected circle, and offers helpers to draw on, save and crop
 * images. Each search shrinks the source by the factor 640 / mat_src.m() and runs a fixed chain of
 * Imgproc calls that fills the shared contours list. It keeps contours whose reported center lies
 * near the expected center and picks the one whose least-squares circle radius is closest to the
 * expected radius. That contour's indexed subset is fitted again, scaled back, and checked against
 * the expected circle, which replaces a small fit that strays too far.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Working state lives in the fields contours and height, so two searches running at once on one
 * instance would share them; the drawing, saving and ROI helpers use no fields.
 */
public class GLGetCircle {


	/**
	 * Every search method assigns a new list here at its start and empties it at its end; the
	 * search loops read it by contour number.
	 */
	private List<MatOfPoint> contours;
	/**
	 * Holds scaled4Mat.l() of the latest search that sets it; used for the candidate limit dr * 2
	 * < height and the acceptance tests against height / 3 or height / 2.
	 */
	private int height;
	@SuppressWarnings("unused")
	List<Point> points ;
	@SuppressWarnings("unused")
	public GLGetCircle() {
		
		points = new ArrayList<Point>();
	}


	// fit a circle to all points of the contour
	private CircleStruct fitCircleFromContour(int index, MatOfPoint cur_contour) {
		return fitCircle(index, getContourPoints(cur_contour));
	}

	// do least square fit. return the fit circle,ignore fit error
	@SuppressWarnings("unused")
	private CircleStruct fitCircle(int index, Point[] cur_contour_points) {
		int N;
		// The result starts as center (0, 0) with radius 0 and is returned unchanged when fewer
		// than 3 points are given; the searches then treat it as a radius-0 candidate.
		CircleStruct cs = new CircleStruct();
		cs.cx = 0;
		cs.cy = 0;
		cs.dr = 0;
		N = cur_contour_points.length;

		if (N < 3) {
			Log.d("", "Error: fit data number is less than 3!\n");
			return cs;
		}

		// Power sums of the coordinates: x and y sum the a and b fields, xx and yy sum their
		// squares, xxx and yyy their cubes, and xy, xyy, xxy the mixed products. These sums are
		// the only data the closed-form solution below needs.
		double x = 0, y = 0, xx = 0, yy = 0, xxx = 0, yyy = 0, xy = 0, xyy = 0, xxy = 0;

		for (int ll = 0; ll < N; ll++) {
			x += cur_contour_points[ll].a;
			y += cur_contour_points[ll].b;
			xx += cur_contour_points[ll].a * cur_contour_points[ll].a;
			yy += cur_contour_points[ll].b * cur_contour_points[ll].b;
			xxx += cur_contour_points[ll].a * cur_contour_points[ll].a
					* cur_contour_points[ll].a;
			yyy += cur_contour_points[ll].b * cur_contour_points[ll].b
					* cur_contour_points[ll].b;
			xy += cur_contour_points[ll].a * cur_contour_points[ll].b;
			xyy += cur_contour_points[ll].a * cur_contour_points[ll].b
					* cur_contour_points[ll].b;
			xxy += cur_contour_points[ll].a * cur_contour_points[ll].a
					* cur_contour_points[ll].b;
		}

		// solve x^2 + y^2 + a*x + b*y + c = 0 for a and b
		double C = N * xx - x * x;
		double D = N * xy - x * y;
		double E = N * xxx + N * xyy - (xx + yy) * x;
		double G = N * yy - y * y;
		double H = N * xxy + N * yyy - (xx + yy) * y;
		// With c eliminated, the normal equations are C*a + D*b = -E and D*a + G*b = -H, and a and
		// b come from Cramer's rule. Example: points (1,0), (-1,0), (0,1) give C=6, D=0, E=0, G=2,
		// H=0, so a=0 and b=0.
		double a = (H * D - E * G) / (G * C - D * D);
		double b = (H * C - E * D) / (D * D - G * C);

		// The center is (-a/2, -b/2). For the example above it is (0, 0).
		cs.cx = (float) (a / -2.0);
		cs.cy = (float) (b / -2.0);

		// The radius is sqrt(a^2 + b^2 - 4c) / 2, with -c = (sum of squares + a*x + b*y) / N. For
		// the example this is sqrt(3 / 3 * 4) / 2 = 1.
		cs.dr = (float) (Math
				.sqrt(a * a + b * b
						- -(x * a + y * b + xx + yy)
						/ N * 4.0) / 2.0);

		return cs;
	}

	
	
	/**
	 * This entry point is for callers that hold an Image. When image.device is 360 it takes the
	 * 360 search, otherwise the general one. Both read the expected circle from
	 * image.lenParam.get(0).
	 */
	public CircleStruct findBestCircleFromImage(Bitmap init_Bitmap,Image image,int Lens_Num,int public_errand)
	{
		
		Mat mat_src = new Mat();
		
		// mat_src is created empty here and passed with the bitmap to Utils.a; the search then
		// works from it.
		Utils.a(init_Bitmap, mat_src);
		if(image.device == 360)
			return findBestCircleFrom360Image(mat_src, image, Lens_Num, public_errand);
		
		return findBestCircleFromImage(mat_src, image, Lens_Num, public_errand);
	}
	
	
	/**
	 * Same dispatch for callers that know the device id and the expected circle directly. The
	 * bitmap's getHeight() becomes Lens_Height, which the non-360 search uses to clamp cy + dr.
	 */
	public CircleStruct findBestCircleFromImage(int device_id,Bitmap init_Bitmap,CircleStruct init_CircleStruct,int Lens_Num,int public_errand)
	{
		
		Mat mat_src = new Mat();
		
		Utils.a(init_Bitmap, mat_src);
		if(device_id == 360)
		return findBestCircleFrom360Image(init_CircleStruct,mat_src, init_Bitmap.getWidth(),init_Bitmap.getHeight(), Lens_Num, public_errand);
		return findBestCircleFromImage(init_CircleStruct,mat_src, init_Bitmap.getWidth(),init_Bitmap.getHeight(), Lens_Num, public_errand);
	}
	
	
	/**
	 * This is the 360 search with a caller-supplied expected circle in source units. Candidates
	 * are ranked only by radius difference, and no vertical clamp is applied at the end.
	 */
	public CircleStruct findBestCircleFrom360Image(CircleStruct init_CircleStruct,Mat mat_src, int Lens_Width, int Lens_Height,int Lens_Num,int public_errand)
	{

		long startTime = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct best_cs = new CircleStruct();
		CircleStruct tmp_min_cs;
		// The factor makes mat_src.m() * image_scale equal 640. For example, 1920 gives 1/3, so an
		// expected radius of 900 becomes image_r 300 and a public_errand of 60 becomes 20. All
		// work up to the acceptance test is in these scaled units.
		float image_scale = 640.0f / mat_src.m();
		Size newSize;
		Mat scaled4Mat;
		newSize = new Size(mat_src.m() * image_scale, mat_src.l()
				* image_scale);
		scaled4Mat = new Mat(newSize, mat_src.k());
		Imgproc.a(mat_src, scaled4Mat, newSize);
		// From here only scaled4Mat and its derivatives are processed; mat_src is not read again.
		mat_src.g();
		
		float image_r = init_CircleStruct.dr * image_scale;
		float public_errand_roi = public_errand * image_scale;
		
		CircleStruct scaled_CircleStruct = new CircleStruct();
		scaled_CircleStruct.cx = init_CircleStruct.cx * image_scale;
		scaled_CircleStruct.cy = init_CircleStruct.cy * image_scale;
		scaled_CircleStruct.dr = init_CircleStruct.dr * image_scale;
		
		// The acceptance test below compares the fitted radius, still in scaled units, with half
		// this value.
		int Lens_Height_Ex = scaled4Mat.l();
		Mat mat_gray = new Mat();
		Mat mat_contour = new Mat();
		
	
		// The steps from here to the call that receives contours run in a fixed order, each
		// writing back into mat_gray. Changing any step or argument changes which contours are
		// found and so every radius that follows.
		Imgproc.a(scaled4Mat, mat_gray, 7);
		scaled4Mat.g();

		
		// 高斯平滑
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		Imgproc.a(mat_gray, mat_gray, new Mat());
		Imgproc.b(mat_gray, mat_gray, new Mat());

		Imgproc.a(mat_gray, mat_gray, 5.0, 50.0);
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		// 单通道，寻找轮廓
		Imgproc.a(mat_gray, contours, mat_contour, 1, 1);
		mat_gray.g();
		
		// min_v starts at 1e8 so the first contour that passes the distance test is always taken.
		// min_i stays -1 if no contour passes.
		float min_v = 1e8f;
		int min_i = -1, n;
		
		// sqrt(2) times the tolerance is the corner distance of a square of half-side
		// public_errand_roi around the expected center. For example, 20 gives a limit of about
		// 28.28 scaled pixels.
		float threshold_errand = (float) Math.sqrt(2) * public_errand_roi;
		float distance;
		n = (int) contours.size();
		for (int l = 0; l < n; l++) {
			Point center = new Point();
			float[] radius = { 0 };

			MatOfPoint2f points = new MatOfPoint2f();
		
			contours.get(l).a(points, CvType.v);
			// Only center is read from this call. It places the contour for the distance test,
			// while the ranking uses the least-squares fit.
			Imgproc.a(points, center, radius);

			distance = (float) Math
					.sqrt((center.a - scaled_CircleStruct.cx)
							* (center.a - scaled_CircleStruct.cx)
							+ (center.b - scaled_CircleStruct.cy)
							* (center.b - scaled_CircleStruct.cy));

			if (distance < threshold_errand)
				{
					CircleStruct cur_cir = fitCircleFromContour(
							l, contours.get(l));

					// The strict < keeps the earliest contour when two differences tie.
					if (Math.abs(cur_cir.dr - image_r) < min_v) {
						min_v = Math.abs(cur_cir.dr - image_r);
						min_i = l;
						best_cs = cur_cir;
						tmp_min_cs = best_cs;
						Log.d("tmp_min_cs", "tmp_min_cs.cx ="+tmp_min_cs.cx/image_scale
								+"tmp_min_cs.cy ="+tmp_min_cs.cy/image_scale+",tmp_min_cs.dr="+tmp_min_cs.dr/image_scale);
					}
				}
		
		}
		
		// When no contour was found, the expected circle is returned as given, in source units.
		if(contours.size() == 0)
			return init_CircleStruct;
		
		MatOfInt cont_structure = new MatOfInt();
		
		
		// The second fit uses a subset. cont_structure receives indices into the chosen contour's
		// point array, and only the points at those indices are fitted. A subset of fewer than 3
		// points yields the zero circle.
		if (min_i!= -1) {
			
			Imgproc.a(contours.get(min_i),cont_structure); 
			
			
			//根据凸包信息提取凸包轮廓点集
	        int[] index=cont_structure.n();
	        Point[] allPoints= getContourPoints(contours.get(min_i));
	        
	        Point[] hullPointSet=new Point[index.length];
	        for(int point_i=0;point_i<index.length;point_i++)
	        {
	        	hullPointSet[point_i] =allPoints[index[point_i]];
	        }
	        
	        //拟合凸包
			best_cs =  fitCircle(0, hullPointSet);
		}

		// Lens_Height_Ex / 2 is integer division, and best_cs is still scaled; for example, 360
		// gives 180. A larger radius is accepted and only scaled back.
		if(best_cs.dr > Lens_Height_Ex/2)
		{
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			best_cs.dr = best_cs.dr / image_scale;
		}
		else 
		{
			// Dividing by image_scale returns to source units, so the fit can be compared with
			// init_CircleStruct.
			best_cs.dr = best_cs.dr / image_scale;
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			
			float init_radius = init_CircleStruct.dr;
			
			// The center must be within public_errand on each axis separately, or the whole
			// expected circle replaces the fit. After replacement best_cs is the same object as
			// init_CircleStruct, so the radius write below changes that object.
			if ((Math.abs(best_cs.cx - init_CircleStruct.cx) < public_errand)
					&& (Math.abs(best_cs.cy - init_CircleStruct.cy) < public_errand)) {
				
			}
			else 
			{
				best_cs = init_CircleStruct;
			}
			
			// The radius has its own check, so an accepted center can still carry the expected
			// radius. Example: init 900, fit 980 and public_errand 60 give 900.
			if(Math.abs(init_radius - best_cs.dr) > public_errand)
			{
				best_cs.dr = init_radius;
			}
			
		}

		
		mat_contour.g();
		// Emptying the list leaves no contours behind for the next call.
		contours.removeAll(contours);
		
		long endatTimes = System.currentTimeMillis();
		Log.d("", "times=" + (endatTimes - startTime));
		
		
		return best_cs;
	}
	
	
	/**
	 * This is the non-360 search with a caller-supplied expected circle. It tracks two candidates:
	 * tmp_best_cs ranked by radius difference alone, and min_cs/best_cs, which must also satisfy
	 * dr * 2 < height. The final radius is clamped against Lens_Height.
	 */
	public CircleStruct findBestCircleFromImage(CircleStruct init_CircleStruct,Mat mat_src, int Lens_Width, int Lens_Height,int Lens_Num,int public_errand)
	{

		long startTime = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct best_cs = new CircleStruct();
		CircleStruct tmp_best_cs = new CircleStruct();
		// min_cs starts as the same object as best_cs and changes only when a candidate passes the
		// height limit; the dr < 5 test below relies on this.
		CircleStruct min_cs = best_cs;
		float image_scale = 640.0f / mat_src.m();
		Size newSize;
		Mat scaled4Mat;
		newSize = new Size(mat_src.m() * image_scale, mat_src.l()
				* image_scale);
		scaled4Mat = new Mat(newSize, mat_src.k());
		Imgproc.a(mat_src, scaled4Mat, newSize);
		mat_src.g();
		
		float image_r = init_CircleStruct.dr * image_scale;
		float public_errand_roi = public_errand * image_scale;
		
		CircleStruct scaled_CircleStruct = new CircleStruct();
		scaled_CircleStruct.cx = init_CircleStruct.cx * image_scale;
		scaled_CircleStruct.cy = init_CircleStruct.cy * image_scale;
		scaled_CircleStruct.dr = init_CircleStruct.dr * image_scale;
		
		height = scaled4Mat.l();
		Mat mat_gray = new Mat();
		Mat mat_contour = new Mat();
		
	
		Imgproc.a(scaled4Mat, mat_gray, 7);
		scaled4Mat.g();

		
		// 高斯平滑
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		Imgproc.a(mat_gray, mat_gray, new Mat());
		Imgproc.b(mat_gray, mat_gray, new Mat());

		Imgproc.a(mat_gray, mat_gray, 5.0, 50.0);
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		// 单通道，寻找轮廓
		Imgproc.a(mat_gray, contours, mat_contour, 1, 1);
		mat_gray.g();
		
		float min_v = 1e8f,tmp_min_v = 1e8f;
		int min_i = -1,tmp_min_i = -1, n;
		
		float threshold_errand = (float) Math.sqrt(2) * public_errand_roi;
		float distance;
		n = (int) contours.size();
		for (int l = 0; l < n; l++) {
			Point center = new Point();
			float[] radius = { 0 };

			MatOfPoint2f points = new MatOfPoint2f();
		
			contours.get(l).a(points, CvType.v);
			Imgproc.a(points, center, radius);

			distance = (float) Math
					.sqrt((center.a - scaled_CircleStruct.cx)
							* (center.a - scaled_CircleStruct.cx)
							+ (center.b - scaled_CircleStruct.cy)
							* (center.b - scaled_CircleStruct.cy));

			if (distance < threshold_errand)
				{
					CircleStruct cur_cir = fitCircleFromContour(
							l, contours.get(l));

					// This is the unrestricted tracker; it accepts any radius and serves only as
					// the fallback.
					if (Math.abs(cur_cir.dr - image_r) < tmp_min_v) {
						tmp_min_v = Math.abs(cur_cir.dr - image_r);
						tmp_min_i = l;
						tmp_best_cs = cur_cir;
						Log.d("tmp_min_cs", "tmp_min_cs.cx ="+tmp_best_cs.cx/image_scale
								+"tmp_min_cs.cy ="+tmp_best_cs.cy/image_scale+",tmp_min_cs.dr="+tmp_best_cs.dr/image_scale);
					}

					if (Math.abs(cur_cir.dr - image_r) < min_v) {
						// Example: height 360 rejects any fit with radius 180 or more here, though
						// that fit may still become tmp_best_cs.
						if(cur_cir.dr * 2 < height)
						{
							min_v = Math.abs(cur_cir.dr - image_r);
							min_i = l;
							min_cs = cur_cir;
							best_cs = min_cs;
							Log.d("min_cs", "min_cs.cx ="+min_cs.cx/image_scale
									+"min_cs.cy ="+min_cs.cy/image_scale+",min_cs.dr="+min_cs.dr/image_scale);
						}
					}
					
				}
		
		}
		
		if(contours.size() == 0)
			return init_CircleStruct;
		
		// The search falls back to the unrestricted best when the restricted one has a radius
		// under 5 scaled pixels. If its dr is below 5, this includes min_cs still being the
		// initial object because no candidate passed the height limit.
		if(min_cs.dr < 5)
		{
			best_cs = tmp_best_cs;
			min_i = tmp_min_i;
		}
		
		MatOfInt cont_structure = new MatOfInt();
		
		
		if (min_i!= -1) {
			
			Imgproc.a(contours.get(min_i),cont_structure); 
			
			
			//根据凸包信息提取凸包轮廓点集
	        int[] index=cont_structure.n();
	        Point[] allPoints= getContourPoints(contours.get(min_i));
	        
	        Point[] hullPointSet=new Point[index.length];
	        for(int point_i=0;point_i<index.length;point_i++)
	        {
	        	hullPointSet[point_i] =allPoints[index[point_i]];
	        }
	        
	        //拟合凸包
			best_cs =  fitCircle(0, hullPointSet);
		}

		// This is integer division again: height 360 gives 120, so fits of radius up to 120 scaled
		// units go through the closeness checks below.
		if(best_cs.dr > height/3)
		{
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			best_cs.dr = best_cs.dr / image_scale;
		}
		else 
		{
			best_cs.dr = best_cs.dr / image_scale;
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			
			float init_radius = init_CircleStruct.dr;
			
			if ((Math.abs(best_cs.cx - init_CircleStruct.cx) < public_errand)
					&& (Math.abs(best_cs.cy - init_CircleStruct.cy) < public_errand)) {
				
			}
			else 
			{
				best_cs = init_CircleStruct;
			}
			
			if(Math.abs(init_radius - best_cs.dr) > public_errand)
			{
				best_cs.dr = init_radius;
			}
			
		}

		// The circle is clamped vertically in source units so that cy - dr and cy + dr stay within
		// 0 and Lens_Height. Example: cy 500, dr 600 and Lens_Height 1080 give dr 500 at the first
		// test, and 500 + 500 = 1000 then passes the second.
		if(best_cs.cy - best_cs.dr <= 0)
			best_cs.dr = best_cs.cy;
		
		if(best_cs.cy + best_cs.dr >= Lens_Height)
			best_cs.dr = Lens_Height - best_cs.cy ;
		
		mat_contour.g();
		contours.removeAll(contours);
		
		long endatTimes = System.currentTimeMillis();
		Log.d("", "times=" + (endatTimes - startTime));
		
		
		return best_cs;
	}
	
	
	/**
	 * This is the same two-tracker search, but the expected circle comes from
	 * image.lenParam.get(0) whatever Lens_Num is, and the clamp uses image.height.
	 */
	public CircleStruct findBestCircleFromImage(Mat mat_src, Image image,
			int Lens_Num,int public_errand) {

		long startTime = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct init_CircleStruct = new CircleStruct();
		CircleStruct best_cs = new CircleStruct();
		float image_scale = 640.0f / mat_src.m();
		Size newSize;
		Mat scaled4Mat;
		
		// Only the first lens entry is read, and its values are in source units.
		init_CircleStruct.cx = image.lenParam.get(0).centerx;
		init_CircleStruct.cy = image.lenParam.get(0).centery;
		init_CircleStruct.dr = image.lenParam.get(0).dr;
		
		newSize = new Size(mat_src.m() * image_scale, mat_src.l()
				* image_scale);
		scaled4Mat = new Mat(newSize, mat_src.k());
		Imgproc.a(mat_src, scaled4Mat, newSize);
		mat_src.g();
		
		float image_r = init_CircleStruct.dr * image_scale;
		float public_errand_roi = public_errand*image_scale;
		
		CircleStruct scaled_CircleStruct = new CircleStruct();
		CircleStruct tmp_best_cs = new CircleStruct();
		CircleStruct min_cs = best_cs;
		
		scaled_CircleStruct.cx = init_CircleStruct.cx * image_scale;
		scaled_CircleStruct.cy = init_CircleStruct.cy * image_scale;
		scaled_CircleStruct.dr = init_CircleStruct.dr * image_scale;
		
		height = scaled4Mat.l();
		Mat mat_gray = new Mat();
		Mat mat_contour = new Mat();
		
	
		Imgproc.a(scaled4Mat, mat_gray, 7);
		scaled4Mat.g();

		
		// 高斯平滑
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		Imgproc.a(mat_gray, mat_gray, new Mat());
		Imgproc.b(mat_gray, mat_gray, new Mat());

		Imgproc.a(mat_gray, mat_gray, 5.0, 50.0);
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		// 单通道，寻找轮廓
		Imgproc.a(mat_gray, contours, mat_contour, 1, 1);
		mat_gray.g();
		
		// min_v_mul_stab does the job that min_v does in the caller-supplied overload.
		float tmp_min_v = 1e8f,min_v_mul_stab = 1e8f;
		int min_i = -1,tmp_min_i = -1, n;
		
		float threshold_errand = (float) Math.sqrt(2) * public_errand_roi;
		float distance;
		n = (int) contours.size();
		for (int l = 0; l < n; l++) {

			Point center = new Point();
			float[] radius = { 0 };

			MatOfPoint2f points = new MatOfPoint2f();
		
			contours.get(l).a(points, CvType.v);
			Imgproc.a(points, center, radius);

			distance = (float) Math
					.sqrt((center.a - scaled_CircleStruct.cx)
							* (center.a - scaled_CircleStruct.cx)
							+ (center.b - scaled_CircleStruct.cy)
							* (center.b - scaled_CircleStruct.cy));

			if (distance < threshold_errand)
				{
					CircleStruct cur_cir = fitCircleFromContour(
							l, contours.get(l));

					if (Math.abs(cur_cir.dr - image_r) < tmp_min_v) {
						tmp_min_v = Math.abs(cur_cir.dr - image_r);
						tmp_min_i = l;
						tmp_best_cs = cur_cir;
						Log.d("tmp_min_cs", "tmp_min_cs.cx ="+tmp_best_cs.cx/image_scale
								+"tmp_min_cs.cy ="+tmp_best_cs.cy/image_scale+",tmp_min_cs.dr="+tmp_best_cs.dr/image_scale);
					}

					if (Math.abs(cur_cir.dr - image_r) < min_v_mul_stab) {
						if(cur_cir.dr * 2 < height)
						{
							min_v_mul_stab = Math.abs(cur_cir.dr - image_r);
							min_i = l;
							min_cs = cur_cir;
							best_cs = min_cs;
							Log.d("min_cs", "min_cs.cx ="+min_cs.cx/image_scale
									+"min_cs.cy ="+min_cs.cy/image_scale+",min_cs.dr="+min_cs.dr/image_scale);
						}
					}
				}
			
		}
		
		if(contours.size() == 0)
			return init_CircleStruct;

		if(min_cs.dr < 5)
		{
			best_cs = tmp_best_cs;
			min_i = tmp_min_i;
		}
		
		MatOfInt cont_structure = new MatOfInt();
		
		
		if (min_i!= -1) {
			
			Imgproc.a(contours.get(min_i),cont_structure); 
			
			
			//根据凸包信息提取凸包轮廓点集
	        int[] index=cont_structure.n();
	        Point[] allPoints= getContourPoints(contours.get(min_i));
	        
	        Point[] hullPointSet=new Point[index.length];
	        for(int point_i=0;point_i<index.length;point_i++)
	        {
	        	hullPointSet[point_i] =allPoints[index[point_i]];
	        }
	        
	        //拟合凸包
			best_cs =  fitCircle(0, hullPointSet);
		}

		if(best_cs.dr > height/3)
		{
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			best_cs.dr = best_cs.dr / image_scale;
		}
		else 
		{
			// The log shows the expected circle before the fit is checked against it.
			Log.d("best_cs init", "best_cs.cx ="+init_CircleStruct.cx
					+"best_cs.cy ="+init_CircleStruct.cy+",best_cs.dr="
					+init_CircleStruct.dr+",width="+image.width+",height="+image.height);
			
			best_cs.dr = best_cs.dr / image_scale;
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			
			float init_radius = init_CircleStruct.dr;
			
			if ((Math.abs(best_cs.cx - init_CircleStruct.cx) < public_errand)
					&& (Math.abs(best_cs.cy - init_CircleStruct.cy) < public_errand)) {
				
			}
			else 
			{
				best_cs = init_CircleStruct;
			}
			
			if(Math.abs(init_radius - best_cs.dr) > public_errand)
			{
				best_cs.dr = init_radius;
			}

		}


		if(best_cs.cy - best_cs.dr <= 0)
			best_cs.dr = best_cs.cy;
		
		// This is the same clamp as in the other non-360 search, here against image.height in
		// source units.
		if(best_cs.cy + best_cs.dr >= image.height)
			best_cs.dr = image.height - best_cs.cy ;
		
		mat_contour.g();
		contours.removeAll(contours);
		
		long endatTimes = System.currentTimeMillis();
		Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy =" + best_cs.cy
				+ ",best_cs.dr=" + best_cs.dr + ",width=" + image.width
				+ ",height=" + image.height + "public_errand" + public_errand);
		Log.d("", "times=" + (endatTimes - startTime));
		
		
		return best_cs;
	}

	/**
	 * This is the 360 search that reads the expected circle from image.lenParam.get(0). It has a
	 * single unrestricted tracker, accepts fits above height / 2, and applies no vertical clamp.
	 */
	public CircleStruct findBestCircleFrom360Image(Mat mat_src, Image image,
			int Lens_Num,int public_errand) {

		long startTime = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct init_CircleStruct = new CircleStruct();
		CircleStruct best_cs = new CircleStruct();
		float image_scale = 640.0f / mat_src.m();
		Size newSize;
		Mat scaled4Mat;
		
		init_CircleStruct.cx = image.lenParam.get(0).centerx;
		init_CircleStruct.cy = image.lenParam.get(0).centery;
		init_CircleStruct.dr = image.lenParam.get(0).dr;
		
		newSize = new Size(mat_src.m() * image_scale, mat_src.l()
				* image_scale);
		scaled4Mat = new Mat(newSize, mat_src.k());
		Imgproc.a(mat_src, scaled4Mat, newSize);
		mat_src.g();
		
		float image_r = init_CircleStruct.dr * image_scale;
		float public_errand_roi = public_errand*image_scale;
		
		CircleStruct scaled_CircleStruct = new CircleStruct();
		scaled_CircleStruct.cx = init_CircleStruct.cx * image_scale;
		scaled_CircleStruct.cy = init_CircleStruct.cy * image_scale;
		scaled_CircleStruct.dr = init_CircleStruct.dr * image_scale;
		
		height = scaled4Mat.l();
		Mat mat_gray = new Mat();
		Mat mat_contour = new Mat();
		
	
		Imgproc.a(scaled4Mat, mat_gray, 7);
		scaled4Mat.g();

		
		// 高斯平滑
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		Imgproc.a(mat_gray, mat_gray, new Mat());
		Imgproc.b(mat_gray, mat_gray, new Mat());

		Imgproc.a(mat_gray, mat_gray, 5.0, 50.0);
		Imgproc.a(mat_gray, mat_gray, new Size(5.0, 5.0), 5.0);
		// 单通道，寻找轮廓
		Imgproc.a(mat_gray, contours, mat_contour, 1, 1);
		mat_gray.g();
		
		float min_v_mul_stab = 1e8f;
		int min_i = -1, n;
		
		float threshold_errand = (float) Math.sqrt(2) * public_errand_roi;
		float distance;
		n = (int) contours.size();
		for (int l = 0; l < n; l++) {

			Point center = new Point();
			float[] radius = { 0 };

			MatOfPoint2f points = new MatOfPoint2f();
		
			contours.get(l).a(points, CvType.v);
			Imgproc.a(points, center, radius);

			distance = (float) Math
					.sqrt((center.a - scaled_CircleStruct.cx)
							* (center.a - scaled_CircleStruct.cx)
							+ (center.b - scaled_CircleStruct.cy)
							* (center.b - scaled_CircleStruct.cy));

			if (distance < threshold_errand)
				{
					CircleStruct cur_cir = fitCircleFromContour(
							l, contours.get(l));

					// No dr * 2 < height limit applies here, so a circle as tall as the image can
					// win.
					if (Math.abs(cur_cir.dr - image_r) < min_v_mul_stab) {
						min_v_mul_stab = Math.abs(cur_cir.dr - image_r);
						min_i = l;
						best_cs = cur_cir;
						Log.d("tmp_min_cs", "tmp_min_cs.cx ="+best_cs.cx/image_scale
								+"tmp_min_cs.cy ="+best_cs.cy/image_scale+",tmp_min_cs.dr="+best_cs.dr/image_scale);
					}
				}
			
		}
		
		if(contours.size() == 0)
			return init_CircleStruct;
		
		MatOfInt cont_structure = new MatOfInt();
		
		
		if (min_i!= -1) {
			
			Imgproc.a(contours.get(min_i),cont_structure); 
			
			
			//根据凸包信息提取凸包轮廓点集
	        int[] index=cont_structure.n();
	        Point[] allPoints= getContourPoints(contours.get(min_i));
	        
	        Point[] hullPointSet=new Point[index.length];
	        for(int point_i=0;point_i<index.length;point_i++)
	        {
	        	hullPointSet[point_i] =allPoints[index[point_i]];
	        }
	        
	        //拟合凸包
			best_cs =  fitCircle(0, hullPointSet);
		}

		// Here height was set from scaled4Mat.l() in this method, and the test uses half of it.
		if(best_cs.dr > height/2)
		{
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			best_cs.dr = best_cs.dr / image_scale;
		}
		else 
		{
			Log.d("best_cs init", "best_cs.cx ="+init_CircleStruct.cx
					+"best_cs.cy ="+init_CircleStruct.cy+",best_cs.dr="
					+init_CircleStruct.dr+",width="+image.width+",height="+image.height);
			
			best_cs.dr = best_cs.dr / image_scale;
			best_cs.cx = best_cs.cx / image_scale;
			best_cs.cy = best_cs.cy / image_scale;
			
			float init_radius = init_CircleStruct.dr;
			
			if ((Math.abs(best_cs.cx - init_CircleStruct.cx) < public_errand)
					&& (Math.abs(best_cs.cy - init_CircleStruct.cy) < public_errand)) {
				
			}
			else 
			{
				best_cs = init_CircleStruct;
			}
			
			if(Math.abs(init_radius - best_cs.dr) > public_errand)
			{
				best_cs.dr = init_radius;
			}

		}
		
		
		mat_contour.g();
		contours.removeAll(contours);
		
		long endatTimes = System.currentTimeMillis();
		Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy =" + best_cs.cy
				+ ",best_cs.dr=" + best_cs.dr + ",width=" + image.width
				+ ",height=" + image.height + "public_errand" + public_errand);
		Log.d("", "times=" + (endatTimes - startTime));
		
		
		return best_cs;
	}

	/**
	 * The hull step indexes this array with the values from cont_structure, so both must come from
	 * the same contour.
	 */
	private Point[] getContourPoints(MatOfPoint cur_contour) {

		return cur_contour.n();
	}

	/**
	 * The gravity argument is the stroke width in pixels, and colors is a single ARGB colour.
	 * Returns the bitmap drawn on.
	 */
	public static Bitmap drawCircle(Bitmap bm, float cx, float cy, float rx,
			int gravity, int colors) {
		Bitmap bitmap;
		// A Canvas cannot be created on an immutable bitmap, so drawing goes to a mutable
		// ARGB_8888 copy in that case, and the copy is returned.
		if (!bm.isMutable()) {
			// The copy is a new bitmap, so the caller must use the returned bitmap, not bm, to see
			// the circle.
			bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
		} else
			bitmap = bm;
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(colors);
		paint.setStrokeWidth(gravity);

		// With style STROKE only the outline is drawn; rx is the radius and the line width is
		// gravity.
		canvas.drawCircle(cx, cy, rx, paint);
		return bitmap;
	}

	/**
	 * Each point is marked with a red 8-pixel stroke, passing a and b as the canvas x and y. The
	 * same mutable-copy rule as in drawCircle decides whether bm or a copy is returned.
	 */
	public Bitmap drawPoint(Bitmap bm, List<Point> point) {
		Bitmap bitmap;
		if (!bm.isMutable()) {
			bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
		} else
			bitmap = bm;
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(8);

		for(int i = 0;i < point.size();i ++)
			canvas.drawPoint((float) point.get(i).a,
								(float) point.get(i).b,
								paint);
		return bitmap;
	}

	public Bitmap drawPoint(Bitmap bm, Point[] tmp_pi) {
		Bitmap bitmap;
		if (!bm.isMutable()) {
			bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
		} else
			bitmap = bm;
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(3);

		// Only every fifth point is drawn (indices 0, 5, 10, ...), with a 3-pixel stroke; an array
		// shorter than 5 still draws index 0 if it is not empty.
		for(int i = 0;i < tmp_pi.length;i += 5)
			canvas.drawPoint((float) tmp_pi[i].a,
								(float) tmp_pi[i].b,
								paint);
		return bitmap;
	}

	/**
	 * Writes bitmap as a JPEG at quality 90 into directory zz under external storage, named
	 * bitName followed by a yyyy-MM-dd_HH-mm-ss stamp and .jpg. Two calls with one bitName in the
	 * same second use the same name, and the stream overwrites the file. Every exception is
	 * printed and swallowed, so the caller gets no failure signal.
	 */
	public static void saveBitmap(Bitmap bitmap, String bitName) {

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		String date = sDateFormat.format(new Date());
		String fileName = bitName + date + ".jpg";

		try {
			File mDir = new File(Environment.getExternalStorageDirectory(),
					"zz");
			if (!mDir.exists()) {
				mDir.mkdirs();
			}
			File file = new File(mDir, fileName);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			} finally {
				// The finally block closes the stream even when compress or flush throws; that
				// exception then reaches the outer catch.
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a Rect from x, y, width and height and returns a Mat over that region of matImage.
	 * OpenCV's Mat(Mat, Rect) shares pixel data with matImage rather than copying it.
	 */
	public static Mat GetRoi(Mat matImage, int x, int y, int width, int height){
		Rect roiRect = new Rect(x, y, width, height);
		return new Mat(matImage,roiRect);
	}
}
