/*
 * Binds each Notifications entry of a shared list to a notification_list row, setting title and
 * content. When a row is tapped, it hands the bound entry itself to the OnItemClickListener passed
 * at construction.
 */
package com.cydelia.mybusinessapp.Adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelia.mybusinessapp.Models.Notifications;
import com.cydelia.mybusinessapp.R;

import java.util.ArrayList;

/**
 * Shows each notification's title and content; a tap hands the entry to the listener.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotViewHolder> {
  private ArrayList<Notifications> notList;
  private OnItemClickListener listener;

  public interface OnItemClickListener {
    void onItemClick(Notifications notifications);
  }

  /**
   * The list is kept by reference, not copied. Later changes show only after a notify call.
   */
  public NotificationsAdapter(ArrayList<Notifications> notList, OnItemClickListener listener) {
    this.notList = notList;
    this.listener = listener;
  }

  @Override
  public NotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list, parent, false);
    return new NotViewHolder(v);
  }

  @Override
  public void onBindViewHolder(NotViewHolder holder, int position) {
    // Final so the click handler captures this entry: a tap reports the entry bound here, not
    // whatever now sits at that position.
    final Notifications notifications = notList.get(position);
    holder.NotTitle.setText(notifications.getTitle());
    holder.NotContent.setText(notifications.getContent());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(notifications);
      }
    });
  }

  @Override
  public int getItemCount() {
    // The row count is the list's current size, so an empty list shows no rows.
    return notList.size();
  }

  class NotViewHolder extends RecyclerView.ViewHolder {
    TextView NotTitle;
    TextView NotContent;

    /**
     * Lookups and typeface loads happen once per holder, not on each bind.
     */
    NotViewHolder(View itemView) {
      super(itemView);
      NotTitle = itemView.findViewById(R.id.not_title);
      NotContent = itemView.findViewById(R.id.not_content);
      // Title in medium weight and content in light, both loaded from the app's font assets.
      NotTitle.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
      NotContent.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Roboto-Light.ttf"));
    }
  }
}
