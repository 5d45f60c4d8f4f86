/*
 * Shows a list of ContactItem entries in a RecyclerView, giving position 5 a note layout and every
 * other position a contact layout. getItemViewType and onBindViewHolder both test for position 5,
 * so the holder bound at that position is the one built with the note views. Each holder loads its
 * own light and medium Roboto typefaces from assets when it is created.
 */
package com.cydelia.mybusinessapp.Adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelia.mybusinessapp.Models.ContactItem;
import com.cydelia.mybusinessapp.R;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
  /**
   * These view type values are passed by the RecyclerView from getItemViewType into
   * onCreateViewHolder. Any type other than TYPE_CONTACT gets the note layout.
   */
  final private static int TYPE_NOTE=2,TYPE_CONTACT =1;
  private ArrayList<ContactItem> ContactItemList;
  public ContactAdapter(ArrayList<ContactItem> ContactItemList){
    this.ContactItemList=ContactItemList;
  }

  @Override
  public ContactAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v;
    if (viewType == TYPE_CONTACT) {
      v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list, parent, false);
    }
    else {
      v=LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_note,parent,false);
    }
    return new ContactAdapter.ContactViewHolder(v,viewType);
  }

  @Override
  public void onBindViewHolder(ContactAdapter.ContactViewHolder holder, int position) {
    // This test must match getItemViewType. A holder built for one type has only that type's views
    // set, and the other type's fields are null.
    if(position == 5) {
      holder.TitleNote.setText(ContactItemList.get(position).getTitle());
      holder.ContentNote.setText(ContactItemList.get(position).getContent());
    }
    else {
      holder.ContactTitle.setText(ContactItemList.get(position).getTitle());
      holder.ContactContent.setText(ContactItemList.get(position).getContent());
      holder.ContactIcon.setImageResource(ContactItemList.get(position).getIcon());
    }
  }

  @Override
  public int getItemCount() {
    return ContactItemList.size();
  }

  /**
   * The holder fills only the fields for its view type. Titles get the medium typeface and content
   * text gets the light one.
   */
  class ContactViewHolder extends RecyclerView.ViewHolder {
    TextView ContactTitle;
    TextView ContactContent;
    ImageView ContactIcon;
    Typeface RL;
    Typeface RM;
    TextView TitleNote;
    TextView ContentNote;
    ContactViewHolder(View itemView,int viewType){
      super(itemView);
      RL = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/Roboto-Light.ttf");
      RM = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/Roboto-Medium.ttf");
      if(viewType == TYPE_CONTACT) {
        ContactTitle = itemView.findViewById(R.id.Contact_Title);
        ContactContent = itemView.findViewById(R.id.Contact_Content);
        ContactIcon = itemView.findViewById(R.id.Contact_Icon);
        ContactTitle.setTypeface(RM);
        ContactContent.setTypeface(RL);
      }
      else {
        TitleNote = itemView.findViewById(R.id.textView_Title_Note);
        ContentNote = itemView.findViewById(R.id.textView_Content_Note);
        TitleNote.setTypeface(RM);
        ContentNote.setTypeface(RL);
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Position 5 is the only note row. In a list of six or more items, index 5 gets TYPE_NOTE and
    // indices 0 to 4 and 6 onward get TYPE_CONTACT.
    return (position == 5)? TYPE_NOTE:TYPE_CONTACT;
  }
}
