/*
 * Edits an AlarmGroup. newInstance stores the group and whether it is new, and onCreateView hands
 * the group and its alarms to the time, date and advance editors and hides delete for a new alarm.
 * onClick inserts, updates or deletes through AlarmRepository. Every button, cancel included, then
 * asks MainActivity to close the editor. The fields aren't kept in the fragment's arguments, so
 * they exist only on the instance built by newInstance.
 */
package com.elmevik.alarmclock.module.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.editor.AdvanceEditorView;
import com.elmevik.alarmclock.framework.views.editor.TimePickerView;
import com.elmevik.alarmclock.framework.views.widget.TitlePickerView;
import com.elmevik.alarmclock.module.activity.MainActivity;

import unnamed.AlarmGroup;
import unnamed.AlarmRepository;
import unnamed.AlarmWrapper;
import unnamed.SceneType;

/**
 * The alarm editor: time, date and advance rows over a group (a copy for an existing alarm).
 * Save stores it (a new alarm whose date nobody picked on the next day its time comes round),
 * delete removes it; either closes the editor.
 */
public class EditFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag under which the editor is added and looked up; it is also passed as the source when
     * closing.
     */
    public static final String TAG = "EditFragment";

    private AlarmGroup group;
    private boolean isNew;

    /**
     * The editors get this same group object, so their changes are written into it.
     */
    public static EditFragment newInstance(AlarmGroup group, boolean isNew) {
        EditFragment fragment = new EditFragment();
        fragment.group = group;
        fragment.isNew = isNew;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (group == null) {
            // Rebuilt by Android after the activity restarted (turned): its alarm is gone, so no editor.
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_edit_alarm, container, false);
        ((TextView) root.findViewById(R.id.tv_edit_title)).setText(
                SceneType.fromValue(group.getWrapper().alarm.getValue()).getTitleRes());
        ((TimePickerView) root.findViewById(R.id.edit_time)).setData(getActivity(), group, group.alarms);
        ((TitlePickerView) root.findViewById(R.id.edit_date)).setData(getActivity(), group, group.alarms);
        ((AdvanceEditorView) root.findViewById(R.id.edit_advance)).setData(getActivity(), group, group.alarms);
        // Cancel shares onClick; it matches neither branch and only closes the editor.
        root.findViewById(R.id.btn_edit_save).setOnClickListener(this);
        root.findViewById(R.id.btn_edit_cancel).setOnClickListener(this);
        View delete = root.findViewById(R.id.btn_edit_delete);
        delete.setOnClickListener(this);
        // A new alarm isn't stored yet, so there is nothing to delete.
        delete.setVisibility(isNew ? View.GONE : View.VISIBLE);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_edit_save) {
            if (isNew) {
                for (AlarmWrapper wrapper : group.alarms) {
                    // Only alarms without a date chosen by the user get one. For example, 07:00
                    // saved at 08:00 is set to tomorrow, and 09:00 saved then is set to today.
                    if (!wrapper.alarm.datePicked) {
                        wrapper.alarm.setNextDate();
                    }
                }
                AlarmRepository.getInstance().insert(getContext(), group);
            } else {
                // An existing alarm is written back with the editors' changes.
                AlarmRepository.getInstance().update(getContext(), group);
            }
        } else if (v.getId() == R.id.btn_edit_delete) {
            // Deleting, like saving, falls through to closing the editor.
            AlarmRepository.getInstance().delete(getContext(), group);
        }
        ((MainActivity) getActivity()).dispatchAlarm(false, null, 0, TAG);
    }
}
