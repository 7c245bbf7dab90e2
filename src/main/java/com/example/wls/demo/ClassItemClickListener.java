package com.example.wls.demo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import bean.AllClassBean;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final ClassificationActivity activity;

    ClassItemClickListener(ClassificationActivity classificationActivity) {
        activity = classificationActivity;
    }

    /**
     * Sets the result on the activity (result to the class activity on classes view)
     *
     * @param parent   parent view
     * @param view     select view
     * @param position position of the item that is selected
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String className = activity.classes.get(position).getName();
        int classId = activity.classes.get(position).getId();
        Intent intent = new Intent();
        //put data
        intent.putExtra("classString", className);
        intent.putExtra("classId", classId);
        activity.setResult(2, intent);
        activity.finish();
    }
}
