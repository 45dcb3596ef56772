/*
 * Scales images down with a nearest-neighbour resample, limiting either width or height and
 * deriving the other side from the aspect ratio with MathFP fixed-point arithmetic. Each public
 * method returns the input unchanged when it already fits. Otherwise it copies the pixels to an
 * ARGB array, resamples it through resizeArray and builds a new image with alpha kept.
 */
package be.obravia.util;

import javax.microedition.lcdui.Image;

import org.kalmeo.util.MathFP;

public class ImageService {

	public static Image resizeImage(Image image, int maxWidth) {
						
		int width = image.getWidth();
        
		if (maxWidth >= width) return image;
        
		int height = image.getHeight();
		
		int fpWidth = MathFP.toFP(width);
		int fpHeight = MathFP.toFP(height);
		
		// Example: 480x300 with maxWidth 240 gives a factor of 2.0 and height ceil(300/2) = 150.
		// Rounding up keeps at least one row for very flat images, e.g. 480x1 still gives 1.
		int reductionFactor = MathFP.div(fpWidth, MathFP.toFP(maxWidth));
		int maxHeight = MathFP.ceil(MathFP.div(fpHeight, reductionFactor));
		
		int lHeight = MathFP.toInt(maxHeight);
		
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] rgb2 = resizeArray(rgb, image.getWidth(), image.getHeight(), maxWidth, lHeight);
        return Image.createRGBImage(rgb2, maxWidth, lHeight, true);
	}
	

	/*
	 * zelfde functie maar limiet nu op hoogte ipv breedte
	 */
	public static Image resizeImageII(Image image, int maxHeight) {
		
		int height = image.getHeight();
        
		if (maxHeight >= height) return image;
        
		int width = image.getWidth();
		
		int fpWidth = MathFP.toFP(width);
		int fpHeight = MathFP.toFP(height);
		
		// Same computation as resizeImage with the roles of width and height swapped.
		int reductionFactor = MathFP.div(fpHeight, MathFP.toFP(maxHeight));
		int maxWidth = MathFP.ceil(MathFP.div(fpWidth, reductionFactor));
		
		int lWidth = MathFP.toInt(maxWidth);
		
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] rgb2 = resizeArray(rgb, image.getWidth(), image.getHeight(), lWidth, maxHeight);
        return Image.createRGBImage(rgb2, lWidth, maxHeight, true);
	}
	
	public static Image resizeImageHeight(Image image, int maxHeight) {
		
		int imgHeight = image.getHeight();
        
		if (maxHeight >= imgHeight) return image;
        
		int imgWidth = image.getWidth();
		
		int fpWidth = MathFP.toFP(imgWidth);
		int fpHeight = MathFP.toFP(imgHeight);
		
		int reductionFactor = MathFP.div(fpHeight, MathFP.toFP(maxHeight));
		int maxWidth = MathFP.ceil(MathFP.div(fpWidth, reductionFactor));
		
		int lWidth = MathFP.toInt(maxWidth);
		
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] rgb2 = resizeArray(rgb, image.getWidth(), image.getHeight(), lWidth, maxHeight);
        return Image.createRGBImage(rgb2, lWidth, maxHeight, true);
	}
	
	/**
	 * Maps each output pixel to the source pixel at the same relative position by integer
	 * division, e.g. shrinking x=4 to x2=2 reads source columns 0 and 2; the pixels in between are
	 * dropped, not averaged.
	 */
	private static int[] resizeArray(int[] input, int x, int y, int x2, int y2) {
		int[] output = new int[x2 * y2];
		for (int scan = 0; scan < y2; scan++) {
			int sy = scan * y / y2;
			for (int x1 = 0; x1 < x2; x1++) {
				int sx = x1 * x / x2;
				output[(x2 * scan) + x1] = input[(x * sy) + sx];
			}
		}
		return output;
	}

}
