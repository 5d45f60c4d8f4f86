/*
 * Turns a list of DrawerItem into drawer rows of two kinds. getItemViewType makes position 0 the
 * header type, and onCreateViewHolder inflates the matching layout. It passes the type to
 * DrawerViewHolder so the holder looks up only that layout's views, and onBindViewHolder then
 * fills them. Row taps go to the OnItemSelecteListener with the row's current adapter position,
 * and header switch changes go to the OnPositionChangedListener. Both listeners must be set before
 * the rows can be tapped or the switch flipped.
 */
package com.cydelia.mybusinessapp.Adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelia.mybusinessapp.App.MainActivity;
import com.cydelia.mybusinessapp.Models.DrawerItem;
import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Utils.Const;

import java.util.ArrayList;

/**
 * Shows the drawer: position 0 is the header with the logo and the notifications switch, the
 * other positions are menu rows with an icon and a title.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
  /**
   * Values returned by getItemViewType. The header check there and the one in onBindViewHolder
   * both test position 0, so the two must change together.
   */
  final private static int TYPE_HEADER = 0, TYPE_ITEM = 1;
  /**
   * Held by reference. Item 0 is the header, yet its icon is still bound, so it needs a valid icon
   * resource.
   */
  private ArrayList<DrawerItem> mDrawerItemList;
  private OnItemSelecteListener mItemListener;
  private OnPositionChangedListener mSwitchListener;

  public interface OnItemSelecteListener {
    void onItemSelected(View v, int position);
  }

  /**
   * Told when the header's notifications switch changes.
   */
  public interface OnPositionChangedListener {
    void onPositionChanged(CompoundButton buttonView, boolean isChecked);
  }

  public DrawerAdapter(ArrayList<DrawerItem> DrawerItemList) {
    this.mDrawerItemList = DrawerItemList;
  }

  public void setOnItemClickListener(OnItemSelecteListener listener) {
    mItemListener = listener;
  }

  public void setOnPositionSelectListener(OnPositionChangedListener listener) {
    mSwitchListener = listener;
  }

  @Override
  public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layout = (viewType == TYPE_HEADER) ? R.layout.drawer_header : R.layout.drawer_item;
    View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    return new DrawerViewHolder(v, viewType);
  }

  @Override
  public void onBindViewHolder(final DrawerViewHolder holder, int position) {
    // Both layouts carry drawer_icon, so every row, header included, gets its item's icon.
    DrawerItem item = mDrawerItemList.get(position);
    holder.Icon.setImageResource(item.getIcon());
    if (position == 0) {
      holder.Logo.setImageResource(Const.logo_drawer);
      // The listener is removed while the saved state is shown, so binding does not count as a
      // change.
      holder.NotSwitch.setOnCheckedChangeListener(null);
      holder.NotSwitch.setChecked(MainActivity.check());
      holder.NotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          mSwitchListener.onPositionChanged(buttonView, isChecked);
        }
      });
    } else {
      // Only item rows have a Title view; the header holder leaves it null.
      holder.Title.setText(item.getTitle());
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position is read at click time, not captured at bind, so a holder reused for another
        // row reports the row it now shows.
        mItemListener.onItemSelected(v, holder.getAdapterPosition());
      }
    });
  }

  @Override
  public int getItemCount() {
    // Counts the header too: six items give the header and five menu rows.
    return mDrawerItemList.size();
  }

  @Override
  public int getItemViewType(int position) {
    return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
  }

  /**
   * Holds the views of one row; the fields for the other type stay null.
   */
  class DrawerViewHolder extends RecyclerView.ViewHolder {
    ImageView Icon;
    ImageView Logo;
    SwitchCompat NotSwitch;
    TextView Title;

    DrawerViewHolder(View itemView, int viewType) {
      super(itemView);
      Icon = itemView.findViewById(R.id.drawer_icon);
      if (viewType == TYPE_HEADER) {
        Logo = itemView.findViewById(R.id.drawer_logo);
        NotSwitch = itemView.findViewById(R.id.drawer_switch);
        // Each holder loads its typeface from assets once, when it is created.
        NotSwitch.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Roboto-Light.ttf"));
      } else {
        Title = itemView.findViewById(R.id.drawer_title);
        Title.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
      }
    }
  }
}
