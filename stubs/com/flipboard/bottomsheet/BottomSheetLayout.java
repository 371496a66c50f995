// Replacement for the outside bottom-sheet library, written for this app from its callers.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the screen's content and shows one sheet view at a time along the bottom, over it.
 */
public class BottomSheetLayout extends FrameLayout {

    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the view as the sheet, in place of any sheet already shown.
     */
    public void showWithSheetView(View view) {
        dismissSheet();
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        view.setVisibility(VISIBLE);
        sheetView = view;
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /**
     * Hides the sheet. It stays a child, since a sliding drawer dismisses it while this layout
     * draws its children.
     */
    public void dismissSheet() {
        if (sheetView != null) {
            sheetView.setVisibility(GONE);
            sheetView = null;
        }
    }
}
