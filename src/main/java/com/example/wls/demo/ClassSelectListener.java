/*
 * Handles the add button on a row of the filtered class list. It returns that class's name and id
 * with result code 2 and closes the activity.
 */
package com.example.wls.demo;

import android.content.Intent;

import app.adapter.ClassListAdapter;

class ClassSelectListener implements ClassListAdapter.OnClassAddListener {
    final ClassificationActivity activity;

    ClassSelectListener(ClassificationActivity classificationActivity) {
        activity = classificationActivity;
    }

    @Override
    public void onAddClick(int position) {
        // position indexes filteredClasses, not classes, because ClassSearchWatcher gives the list
        // adapter the filtered list.
        String className = activity.filteredClasses.get(position).getName();
        int classId = activity.filteredClasses.get(position).getId();
        Intent intent = new Intent();
        //put data
        intent.putExtra("classString", className);
        intent.putExtra("classId", classId);
        activity.setResult(2, intent);
        activity.finish();
    }
}
