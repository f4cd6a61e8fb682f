package com.seltador.facelink.ui.album.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltador.facelink.model.TagItem;

/**
 * A face's name label laid over a photo: a round point and the name beside it. On a tag in the
 * left half of the photo the name is to the right of the point (labelTxtRight); in the right half
 * it is to the left (labelTxtLeft). The label is placed by translation from the top-left corner of
 * its container and kept inside the displayed image.
 * <p>
 * LabelView(Context) gives an empty label whose name the user types; LabelView(Context, String)
 * shows the given name.
 */
public class LabelView extends LinearLayout {

    private static final int POINT_SIZE_DP = 8;
    private static final int TEXT_PADDING_DP = 4;

    private TextView labelTxtLeft;
    private TextView labelTxtRight;
    private View labelPoint;

    private TagItem tagInfo = new TagItem();

    private FaceBoundaryView faceBoundaryView;

    private int imageWidth;
    private int imageHeight;
    private int offsetX;
    private int offsetY;
    private int bottomLimit;
    private int rightLimit;

    public LabelView(Context context) {
        super(context);
        initViews(true, null);
    }

    public LabelView(Context context, String labelText) {
        super(context);
        initViews(false, labelText);
    }

    private void initViews(boolean editable, String labelText) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        labelTxtLeft = createText(editable, labelText);
        labelTxtRight = createText(editable, labelText);

        float density = getResources().getDisplayMetrics().density;
        int pointSize = (int) (POINT_SIZE_DP * density);
        labelPoint = new View(getContext());
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(Color.WHITE);
        point.setStroke(1, Color.BLACK);
        labelPoint.setBackgroundDrawable(point);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(pointSize, pointSize);
        pointParams.setMargins(pointSize / 2, 0, pointSize / 2, 0);

        addView(labelTxtLeft);
        addView(labelPoint, pointParams);
        addView(labelTxtRight);
        showSide(tagInfo.isLeft());
    }

    private TextView createText(boolean editable, String labelText) {
        TextView textView = editable ? new EditText(getContext()) : new TextView(getContext());
        int padding = (int) (TEXT_PADDING_DP * getResources().getDisplayMetrics().density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(padding);
        textView.setBackgroundDrawable(background);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setSingleLine(true);
        if (editable) {
            textView.setHint("名字");
            textView.setHintTextColor(Color.LTGRAY);
        } else {
            textView.setText(labelText);
        }
        return textView;
    }

    /**
     * Shows the name on the right of the point for a left-side tag, and on its left otherwise.
     */
    private void showSide(boolean left) {
        tagInfo.setLeft(left);
        labelTxtLeft.setVisibility(left ? GONE : VISIBLE);
        labelTxtRight.setVisibility(left ? VISIBLE : GONE);
    }

    /**
     * Adds the label to container with its point at (x, y). A point past the container's
     * midpoint makes it a right-side tag, with the name to the left of the point; once the label
     * has been measured it is moved so the point stays at x.
     */
    public void addTo(ViewGroup container, final int x, final int y) {
        if (x > container.getWidth() / 2) {
            showSide(false);
        }
        container.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateLocation(x, y);
        post(new Runnable() {
            @Override
            public void run() {
                if (tagInfo.isLeft()) {
                    updateLocation(x, y);
                } else {
                    updateLocation(x - getWidth() + labelPoint.getWidth(), y);
                }
            }
        });
    }

    /**
     * Moves the label's top-left corner to (x, y), pulled back inside the displayed image: from
     * (offsetX, offsetY) to the right and bottom limits, or to offset plus image size while no
     * limit is set.
     */
    public void updateLocation(int x, int y) {
        int right = rightLimit > 0 ? rightLimit : offsetX + imageWidth;
        int bottom = bottomLimit > 0 ? bottomLimit : offsetY + imageHeight;
        if (x + getWidth() > right) {
            x = right - getWidth();
        }
        if (y + getHeight() > bottom) {
            y = bottom - getHeight();
        }
        if (x < offsetX) {
            x = offsetX;
        }
        if (y < offsetY) {
            y = offsetY;
        }
        setTranslationX(x);
        setTranslationY(y);
    }

    public int getPositionLeft() {
        return (int) getTranslationX();
    }

    public int getPositionTop() {
        return (int) getTranslationY();
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setBottomLimit(int bottomLimit) {
        this.bottomLimit = bottomLimit;
    }

    public void setRightLimit(int rightLimit) {
        this.rightLimit = rightLimit;
    }

    public TagItem getTagInfo() {
        return tagInfo;
    }

    public TextView getLabelTxtLeft() {
        return labelTxtLeft;
    }

    public TextView getLabelTxtRight() {
        return labelTxtRight;
    }

    public FaceBoundaryView getFaceBoundaryView() {
        return faceBoundaryView;
    }

    public void setFaceBoundaryView(FaceBoundaryView faceBoundaryView) {
        this.faceBoundaryView = faceBoundaryView;
    }
}
