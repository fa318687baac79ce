/*
 * Backs a ListView with FSNIssueModel rows inflated from item_fsn_issue, reusing a recycled row's
 * ViewHolder through the view tag. Two lists are kept: allIssues, the full list from the
 * constructor, and issues, the list currently shown; both start as the same reference. getFilter
 * gives allIssues to a StatusFilter whose callback swaps in the matching issues and redraws. Each
 * filter therefore starts from the full list rather than narrowing an earlier result.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.FSNIssueModel;

import java.util.ArrayList;

/**
 * ListView adapter for the DSN issues: DSN, product and ASIN, date and status. Its filter shows the
 * issues whose status equals the text.
 */
public class FSNIssueListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<FSNIssueModel> allIssues;
    private ArrayList<FSNIssueModel> issues;

    public FSNIssueListAdapter(Context context, ArrayList<FSNIssueModel> issues) {
        this.context = context;
        this.allIssues = issues;
        this.issues = issues;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows.
        return issues == null ? 0 : issues.size();
    }

    @Override
    public Object getItem(int position) {
        return issues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fsn_issue, parent, false);
            holder = new ViewHolder();
            holder.dsn = convertView.findViewById(R.id.fsn_issue_dsn);
            holder.product = convertView.findViewById(R.id.fsn_issue_product);
            holder.date = convertView.findViewById(R.id.fsn_issue_date);
            holder.status = convertView.findViewById(R.id.fsn_issue_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FSNIssueModel issue = issues.get(position);
        holder.dsn.setText(issue.getFsn_no());
        // Product and ASIN share one line; e.g. a product "Phone" with ASIN "A1" reads "Phone -
        // A1".
        holder.product.setText(issue.getProduct() + " - " + issue.getAsin());
        holder.date.setText(issue.getDate());
        holder.status.setText(issue.getStatus());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over allIssues; when publishResults runs the callback, it
        // replaces issues and notifies the list so it redraws.
        return new StatusFilter<>(allIssues, FSNIssueModel::getStatus, shown -> {
            issues = shown;
            notifyDataSetChanged();
        });
    }

    class ViewHolder {
        TextView dsn;
        TextView product;
        TextView date;
        TextView status;
    }
}
