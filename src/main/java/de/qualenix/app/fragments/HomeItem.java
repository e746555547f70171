/*
 * Row view for a saved fitting. One line shows the source brand, item, type and size; an optional
 * second line shows the target brand and item with the same type and size key. init must run
 * before setModel, since setModel writes into the views that init looks up.
 */
package de.qualenix.app.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.BrandItemModel;
import de.qualenix.app.model.BrandModel;
import de.qualenix.app.model.FittingModel;
import de.sm.model.Const;
import de.sm.view.list.IListDataView;

public class HomeItem extends FrameLayout implements IListDataView<FittingModel> {

    private TextView textView;
    private TextView textView2;
    private TextView deltx;
    private FittingModel model;

    public HomeItem(@NonNull Context context) {
        super(context);
    }

    public HomeItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        textView = findViewById(R.id.tx);
        textView2 = findViewById(R.id.tx2);
        deltx = findViewById(R.id.deltx);
        if (deltx != null) {
            // The delete label is 40.5% of the screen wide, e.g. round(1080 × 0.405) = 437 px.
            deltx.getLayoutParams().width = Math.round(Const.screenWidth * 0.405f);

        }
    }

    @Override
    public void setModel(FittingModel model, int pos) {
        this.model = model;
        BrandModel brandModel = AppModel.instance().brandMap.get(model.brand);
        // An unknown brand or item returns here and leaves the texts as they are.
        if (brandModel == null) {
            return;
        }
        BrandItemModel brandItemModel = brandModel.map.get(model.item);
        if (brandItemModel == null) {
            return;
        }
        // Produces text such as "Brand Item | US 9", where the size is the label the item's size
        // map holds for the fitting's size key.
        textView.setText(model.brand + " " + model.item + " | " + model.type.toUpperCase() + " " + brandItemModel.sizes.get(model.size));

        if (textView2 != null) {
            // The target lookup uses the same size key in the target item's map; if the target
            // brand or item is missing, the second line is left unchanged.
            BrandModel brandModelTarget = AppModel.instance().brandMap.get(model.brandTarget);
            BrandItemModel brandItemModelTarget = brandModelTarget == null ? null : brandModelTarget.map.get(model.itemTarget);
            if (brandItemModelTarget == null) {
                return;
            }
            textView2.setText(model.brandTarget + " " + model.itemTarget + " | " + model.type.toUpperCase() + " " + brandItemModelTarget.sizes.get(model.size));
        }
    }
}
