// Stand-in for the TrueVision street-view SDK: the measuring view for pictures of the image server;
// the data type that ldTVInit last set says where pictures come from, so it is TrueVisionMeasure.
package com.qualelin.TV.Measure;

import android.content.Context;
import android.util.AttributeSet;

public class TrueVisionOnlineMeasure extends TrueVisionMeasure {
	public TrueVisionOnlineMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
