/*
 * Turns the products JSON argument into a list and adds a general feedback entry as the last row.
 * Tapping a row sends that product's id, name and edition to the host activity, which must
 * implement CuxFeedbackListListener.
 */
package com.tallavik.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick the product the feedback is about. The products come as a JSON array of
 * {"id","name","edition"} in the products argument (at most key_max of them); a general entry
 * (id "0") is always offered.
 */
public class FragmentCuxPrimerFeedbackList extends Fragment {

    public interface CuxFeedbackListListener {
        void onPrimaryFeedbackListNext(String id, String name, String edition);
    }

    private static class Product {
        final String id;
        final String name;
        final String edition;

        Product(String id, String name, String edition) {
            this.id = id;
            this.name = name;
            this.edition = edition;
        }

        @Override
        public String toString() {
            // ArrayAdapter uses this as the row text, so an empty edition shows the name alone and
            // otherwise a space joins name and edition.
            return edition == null || edition.isEmpty() ? name : name + " " + edition;
        }
    }

    /**
     * Entries are added one at a time, so bad JSON keeps the entries read before the error, and a
     * null string yields an empty list. With max 2 and three entries, only the first two are kept.
     */
    private static List<Product> parse(String json, int max) {
        List<Product> products = new ArrayList<>();
        if (json == null) {
            return products;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length() && products.size() < max; i++) {
                JSONObject product = array.getJSONObject(i);
                // optString gives "" for a missing key, so a product without an edition shows its
                // name only.
                products.add(new Product(product.optString("id"), product.optString("name"), product.optString("edition")));
            }
        } catch (Exception e) {
            // no usable product list
        }
        return products;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final List<Product> products = parse(args.getString(CuxPrimerCSFeedbackActivity.KEY_PRODUCTS),
                args.getInt(CuxPrimerCSFeedbackActivity.KEY_MAX, Integer.MAX_VALUE));
        // The general entry is added after parsing and does not count toward the max: two parsed
        // products give three rows.
        products.add(new Product("0", getString(R.string.cux_v2_feedback), ""));
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, products));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is final and shared with the listener, so the position maps straight to
                // the product shown in that row.
                Product product = products.get(position);
                ((CuxFeedbackListListener) requireActivity()).onPrimaryFeedbackListNext(product.id, product.name, product.edition);
            }
        });
        return list;
    }
}
