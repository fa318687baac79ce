/*
 * Shows call-log records in a list, one row per CallLogsModel, with number, date, time, duration
 * and call type. getView inflates list_item_call_logs only when no recycled view is offered, keeps
 * its TextViews in a ViewHolder stored as the view's tag, then fills them from the model at that
 * position. The holder and context fields are overwritten on every call, so they only describe the
 * row most recently drawn.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.CallLogsModel;

import java.util.List;

public class CallLogsAdapter extends BaseAdapter
{
    List<CallLogsModel> data;
    ViewHolder holder;
    Context context;

    public CallLogsAdapter(List<CallLogsModel> data)
    {
        this.data = data;
    }

    @Override
    public int getCount()
    {
        // A null or empty list counts as zero rows, so the list shows nothing instead of failing.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            context = parent.getContext();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_call_logs, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binds only when the position lies inside the list.
        if (data.size() > position)
        {


            holder.phoneNumber.setText(data.get(position).Mobile_No);
            holder.calldate.setText(data.get(position).Call_Date);
            holder.calldayTime.setText(data.get(position).Time);
            // The suffix is joined with no space, so a duration of 45 shows as "45sec".
            holder.callduration.setText(data.get(position).Duration + "sec");
            holder.callType.setText(data.get(position).Call_type);
        }
        return convertView;
    }

    public class ViewHolder
    {
        public TextView calldate;
        public TextView calldayTime;
        public TextView endTime;
        public TextView callType;
        public TextView callduration;
        public TextView phoneNumber;

        /**
         * Looks the views up once per inflated row so rebinding does not search the layout again.
         */
        public ViewHolder(View view)
        {
            phoneNumber = (TextView) view.findViewById(R.id.phoneNumber);
            callType = (TextView) view.findViewById(R.id.callType);
            calldate = (TextView) view.findViewById(R.id.callDate);
            calldayTime = (TextView) view.findViewById(R.id.callDayTime);
            callduration = (TextView) view.findViewById(R.id.callDuration);

        }
    }
}
