/*
 * Public mutable pair of a slide flag, false by default, and a SlideDelView.
 */
package com.ln.model;

import com.util.widget.SlideDelView;

public class SlideModel {
    public boolean flagSlide = false;
    public SlideDelView slideView;
}
