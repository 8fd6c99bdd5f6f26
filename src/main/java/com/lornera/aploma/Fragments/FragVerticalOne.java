/*
 * Presents the image at IntermediateActivity.resultUri in the frag_vertical_one layout, sized to
 * two thirds of the screen dimensions held in MainActivity. onCreateView looks up the views,
 * stores the computed size, applies it and loads the image. setImage uses the stored size to
 * refresh the image later. The title, check icon, frame and parent layout are public fields for
 * other code to use.
 */
package com.lornera.aploma.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.aploma.Adapters.MyverticalViewPagerAdapter;
import com.lornera.aploma.IntermediateActivity;
import com.lornera.aploma.MainActivity;
import com.lornera.aploma.R;

public class FragVerticalOne extends Fragment {
    private static final String TAG = "fragmentone";

    public ImageView image;
    public  FrameLayout frameFragment;
    public TextView textTitle;
    public ImageView imgCheck;
    public RelativeLayout  relParent;

    private int imgHeight , imgWidth;
  MyverticalViewPagerAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_vertical_one, container, false);

        image = v.findViewById(R.id.imageview1);
        frameFragment = v.findViewById(R.id.frame_frag_two);
         textTitle = v.findViewById(R.id.text_for_title);
        imgCheck = v.findViewById(R.id.stepsCheck);

        relParent = v.findViewById(R.id.relParent);

        // Multiplying before dividing keeps integer math from truncating 2/3 to zero. For example,
        // 1280*2/3 = 853, with the fraction dropped.
        imgHeight = MainActivity.displayHeight*2/3;
        imgWidth = MainActivity.displayWidth*2/3;
        // The size is stored in fields so that setImage can apply the same values again.
        image.getLayoutParams().height = imgHeight;
        image.getLayoutParams().width = imgWidth;
        // The image loads from the shared resultUri as it stands when the view is created.
        image.setImageURI( IntermediateActivity.resultUri);

        return v;
    }

 /**
  * Reapplies the size and reloads resultUri after it changes. Before onCreateView has run,
  * image is null and this does nothing.
  */
 public void setImage(){
        if(image!=null) {
                image.getLayoutParams().height = imgHeight;
                image.getLayoutParams().width = imgWidth;
                image.setImageURI(IntermediateActivity.resultUri);
            }
    }
}
