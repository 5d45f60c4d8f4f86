/*
 * Shows a fixed contact list. initContact builds six ContactItem entries from Const values and
 * hands them to a ContactAdapter on a vertical RecyclerView, with a divider drawn between rows.
 * The activity captured in onCreate supplies the context for the layout manager, and the list is
 * rebuilt each time the view is created.
 */
package com.cydelia.mybusinessapp.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelia.mybusinessapp.Adapter.ContactAdapter;
import com.cydelia.mybusinessapp.Models.ContactItem;
import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Utils.Const;
import com.cydelia.mybusinessapp.Utils.DividerItemDecoration;

import java.util.ArrayList;

public class ContactFragment extends Fragment {

/**
 * Rebuilt from scratch by initContact on every onCreateView, so a recreated view never carries
 * over earlier entries.
 */
private ArrayList<ContactItem> ContactItemList;
private Activity activity;
private RecyclerView ContactRecyclerView;

public ContactFragment() {
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept for the LinearLayoutManager in initContact; onCreate runs before onCreateView, so it is
    // set by the time the list is built.
    activity = getActivity();
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.contact_fragment,
            container, false);

    ContactRecyclerView = rootView.findViewById(R.id.Contact_RecyclerView);
    // Must follow the findViewById above, because initContact configures ContactRecyclerView and
    // would throw a NullPointerException if it were still unset.
    initContact();

    return rootView;
}

private void initContact() {
    ContactItemList = new ArrayList<>();
    ContactItem contactItem = new ContactItem();
    contactItem.setIcon(Const.Contact_Us_Icon1);
    contactItem.setTitle(Const.Contact_Us_Title1);
    contactItem.setContent(Const.Contact_Us_Content1);
    ContactItemList.add(contactItem);
    ContactItem contactItem1 = new ContactItem();
    contactItem1.setIcon(Const.Contact_Us_Icon2);
    contactItem1.setTitle(Const.Contact_Us_Title2);
    contactItem1.setContent(Const.Contact_Us_Content2);
    ContactItemList.add(contactItem1);
    ContactItem contactItem2 = new ContactItem();
    contactItem2.setIcon(Const.Contact_Us_Icon3);
    contactItem2.setTitle(Const.Contact_Us_Title3);
    contactItem2.setContent(Const.Contact_Us_Content3);
    ContactItemList.add(contactItem2);
    ContactItem contactItem3 = new ContactItem();
    contactItem3.setIcon(Const.Contact_Us_Icon4);
    contactItem3.setTitle(Const.Contact_Us_Title4);
    contactItem3.setContent(Const.Contact_Us_Content4);
    ContactItemList.add(contactItem3);
    ContactItem contactItem4 = new ContactItem();
    contactItem4.setIcon(Const.Contact_Us_Icon5);
    contactItem4.setTitle(Const.Contact_Us_Title5);
    contactItem4.setContent(Const.Contact_Us_Content5);
    ContactItemList.add(contactItem4);
    // The sixth entry sets only a title and content, no icon, so for the icon the adapter gets
    // whatever a new ContactItem holds by default.
    ContactItem contactItem5 = new ContactItem();
    contactItem5.setTitle(Const.Contact_Us_Title6);
    contactItem5.setContent(Const.Contact_Us_Content6);
    ContactItemList.add(contactItem5);
    ContactAdapter adapter = new ContactAdapter(ContactItemList);
    // Dividers come from this decoration and the divider drawable, not from the row layouts; the
    // RecyclerView is freshly inflated on each onCreateView, so it gets exactly one decoration.
    ContactRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
    ContactRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    ContactRecyclerView.setAdapter(adapter);
}
}
