// Stand-in for the ElasticViews library's ElasticButton, which no registry here serves:
// a plain button that layouts hold, without the library's press animation.
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ElasticButton extends AppCompatButton {
    public ElasticButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
