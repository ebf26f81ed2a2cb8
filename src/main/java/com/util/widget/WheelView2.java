/*
 * Shows one, two or three side-by-side scroll wheels in a popup aligned to the bottom of a given
 * view's window. The constructor fills the first wheel from the supplied list and, depending on
 * level, wires listeners so that settling the first wheel asks the subclass to refill the second
 * through updateSecond, and settling the second refills the third through updateThird. Subclasses
 * supply those callbacks and keep secondList and thirdList, which the change listeners index into.
 * The confirm button raises a flag, calls clickOk and closes the popup, while cancel only closes
 * it.
 */
package com.util.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ln.activity.R;
import com.util.model.WheelModel;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public abstract class WheelView2 extends PopupWindow {

    public WheelView firstView;
    public WheelView secondView;
    public WheelView thirdView;
    /**
     * True only from a confirm click until the end of the dismiss() that follows; cancel never
     * sets it.
     */
    private boolean isOkClicked;
    /**
     * Set while the user drags the first wheel, so per-step change events are ignored and the
     * second wheel is refilled once when the drag ends.
     */
    private boolean firstScroll = false;
    /**
     * Same role for the second wheel, delaying the refill of the third wheel until a drag ends.
     */
    private boolean secondScroll = false;
    private View decorView;
    private OnFirstChangedItemListener onFirstChangedItemListener;

    public List<WheelModel> firstList;
    public List<WheelModel> secondList;
    public List<WheelModel> thirdList;

    public WheelModel firstModel;
    public WheelModel secondModel;
    public WheelModel thirdModel;

    /**
     * Uses equal weights, so each visible wheel gets the same share of the row.
     */
    public WheelView2(View decorView, List<WheelModel> list, int level) {
        this(decorView, list, level, 1, 1, 1);
    }

    /**
     * list1 must hold at least one item, since its first element becomes firstModel; a level of 1,
     * 2 or 3 picks how many wheels show and which listeners are added, and any other level adds
     * none and leaves visibility as the layout sets it.
     */
    public WheelView2(View decorView, List<WheelModel> list1, int level, int weight1, int weight2, int weight3) {
        super(decorView.getContext());
        this.decorView = decorView;
        this.firstList = list1;
        Context context = decorView.getContext();
        View view = LayoutInflater.from(context).inflate(R.drawable.wheel2, null);
        firstView = (WheelView) view.findViewById(R.id.wheel_first);
        firstView.setVisibleItems(8);
        secondView = (WheelView) view.findViewById(R.id.wheel_second);
        secondView.setVisibleItems(8);
        thirdView = (WheelView) view.findViewById(R.id.wheel_third);
        thirdView.setVisibleItems(8);
        // Zero width plus a weight makes the wheels split the row in proportion: weights 1, 2, 1
        // give the middle wheel half and each side a quarter, and a wheel set to GONE below takes
        // no share.
        firstView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight1));
        secondView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight2));
        thirdView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight3));

        ArrayWheelAdapter<WheelModel> adapter1 = new ArrayWheelAdapter<WheelModel>(context, list1.toArray(new WheelModel[]{}));
        adapter1.setTextSize(18);
        firstView.setViewAdapter(adapter1);
        firstView.setCurrentItem(0);
        // The wheel starts on item 0, so the model is seeded to match without waiting for a change
        // event.
        firstModel = list1.get(0);
        // The cases fall through so that higher levels also register the lower levels' listeners
        switch (level) {
            case 3:
                secondView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // Skipped while a drag is in progress; otherwise each change refills the
                        // third wheel immediately.
                        if (!secondScroll) {
                            updateThird(thirdView, newValue);
                        }
                    }
                });
                secondView.addScrollingListener(new OnWheelScrollListener() {
                    public void onScrollingStarted(WheelView wheel) {
                        secondScroll = true;
                    }

                    // Refills once from where the wheel settled: dragging from item 0 to item 3
                    // gives one updateThird(thirdView, 3) call instead of calls for 1, 2 and 3.
                    public void onScrollingFinished(WheelView wheel) {
                        secondScroll = false;
                        updateThird(thirdView, secondView.getCurrentItem());
                    }
                });
                thirdView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // newValue indexes thirdList, so updateThird has to keep that list
                        // matching the wheel's items.
                        thirdModel = thirdList.get(newValue);
                    }
                });
            // Level 3 also reaches here by fall-through, so both three- and two-wheel pickers
            // chain the first wheel to the second.
            case 2:
                firstView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        if (!firstScroll) {
                            updateSecond(secondView, newValue);
                        }
                    }
                });
                firstView.addScrollingListener(new OnWheelScrollListener() {
                    public void onScrollingStarted(WheelView wheel) {
                        firstScroll = true;
                    }

                    public void onScrollingFinished(WheelView wheel) {
                        firstScroll = false;
                        updateSecond(secondView, firstView.getCurrentItem());
                    }
                });
                // Only a two-wheel picker gets a listener here that assigns secondModel; at level
                // 3 no listener in this constructor assigns it.
                if (level == 2) {
                    secondView.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            secondModel = secondList.get(newValue);
                        }
                    });
                    thirdView.setVisibility(View.GONE);
                }
            // Levels 2 and 3 fall through to here but do nothing, so only the single-wheel picker
            // has a listener that keeps firstModel current.
            case 1:
                if (level == 1) {
                    firstView.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            firstModel = firstList.get(newValue);
                        }
                    });
                    firstView.addScrollingListener(new OnWheelScrollListener() {
                        @Override
                        public void onScrollingStarted(WheelView wheel) {
                        }

                        // Fires only in the single-wheel picker and only once a drag settles,
                        // passing the model the change listener above keeps current.
                        @Override
                        public void onScrollingFinished(WheelView wheel) {
                            if (onFirstChangedItemListener != null) {
                                onFirstChangedItemListener.onFirstChangedItemListener(firstView, firstModel);
                            }
                        }
                    });
                    thirdView.setVisibility(View.GONE);
                    secondView.setVisibility(View.GONE);
                }
        }
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The flag is raised before clickOk, so it reads true inside clickOk and during the
        // dismiss that follows.
        view.findViewById(R.id.wheel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOkClicked = true;
                clickOk(v);
                dismiss();
            }
        });
        view.findViewById(R.id.wheel_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOutsideTouchable(true);
        setContentView(view);
        // Lets the subclass fill the dependent wheels for the initial item 0; these calls run
        // inside this constructor, before the subclass's own field initializers and constructor
        // body have run.
        updateSecond(secondView, 0);
        updateThird(thirdView, 0);
    }

    /**
     * Clears the flag after the popup closes, so isOkClicked() is true only while a
     * confirm-triggered dismiss runs, and a later cancel or outside touch reports false.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.isOkClicked = false;
    }

    public boolean isOkClicked() {
        return isOkClicked;
    }

    public OnFirstChangedItemListener getOnFirstChangedItemListener() {
        return onFirstChangedItemListener;
    }

    public void setOnFirstChangedItemListener(OnFirstChangedItemListener onFirstChangedItemListener) {
        this.onFirstChangedItemListener = onFirstChangedItemListener;
    }

    /**
     * Places the popup in the window of the view passed at construction, at the bottom with no
     * offset.
     */
    public void show() {
        showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    public abstract void clickOk(View view);

    /**
     * Receives the second wheel and the first wheel's selected index; at level 2 the second
     * wheel's change listener reads secondList, so an implementation that changes the wheel's
     * items needs to keep secondList in step.
     */
    public abstract void updateSecond(WheelView wheel, int index);

    /**
     * Receives the third wheel and the second wheel's selected index; thirdList has to match the
     * items it sets.
     */
    public abstract void updateThird(WheelView wheel, int index);

    /**
     * Called only by the single-wheel picker, when a drag of the first wheel settles.
     */
    public static interface OnFirstChangedItemListener {
        public void onFirstChangedItemListener(View wheel, WheelModel model);
    }
}
