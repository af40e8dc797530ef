/*
 * Integer codes for the contour dimension and colour scale that the activity reads from intent
 * extras.
 */
package com.telvitro.android.contour;

public interface ContourConst {
    class ContourType {
        public static final int TWODCONTOUR = 1;
        public static final int THREEDCONTOUR = 2;
    }

    class ColorScale {
        public static final int MULTICOLORSCALE = 1;
        public static final int GREYCOLORSCALE = 2;
    }
}
