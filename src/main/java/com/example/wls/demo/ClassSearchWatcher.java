/*
 * Filters the classification list as the search text changes. Each class whose name contains the
 * text is copied into the activity's filteredClasses. The activity then shows either that filtered
 * list with a clear button, or the full class view and grid.
 */
package com.example.wls.demo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import bean.AllClassBean;

class ClassSearchWatcher implements TextWatcher {
    final ClassificationActivity activity;

    ClassSearchWatcher(ClassificationActivity classificationActivity) {
        activity = classificationActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Finds eligible elements from the list, when a character is put into the search bar.
     * Filter the list.
     *
     * @param s      edited text
     * @param start  no use
     * @param before no use
     * @param count  no use
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Clearing first keeps matches from earlier keystrokes from piling up.
        activity.filteredClasses.clear();
        for (int i = 0; i < activity.classes.size(); i++) {
            // The match is a case-sensitive substring test. Empty text matches every name, so
            // filteredClasses then holds all classes.
            if (activity.classes.get(i).getName().contains(text)) {
                // Each match is copied into a new bean with only id, name and pid, so
                // filteredClasses holds objects separate from those in classes.
                final AllClassBean classBean = new AllClassBean();
                classBean.setId(activity.classes.get(i).getId());
                classBean.setName(activity.classes.get(i).getName());
                classBean.setPid(activity.classes.get(i).getPid());
                activity.filteredClasses.add(classBean);
            }
        }
        // The filtered list shows only when the text is non-empty and something matched. For
        // example, typing "ma" when two names contain it shows a two-row list.
        if (activity.filteredClasses.size() > 0 && text.length() > 0) {
            activity.allClassView.setVisibility(View.GONE);
            activity.gridView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.listAdapter.setClasses(activity.filteredClasses);
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            // Both remaining branches show the full view and grid and hide the list and clear
            // button. So empty text and a search with no matches look the same.
            if (activity.filteredClasses.size() > 0 && text.length() == 0) {
                activity.allClassView.setVisibility(View.VISIBLE);
                activity.gridView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.clearButton.setVisibility(View.GONE);
            } else {
                activity.allClassView.setVisibility(View.VISIBLE);
                activity.gridView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.clearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
