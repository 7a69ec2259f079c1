/*
 * Walks the clinic screens from the department tabs through to a doctor and a checkup package. It
 * also checks that rebinding a department card does not stack extra dividers. Department groups
 * are nested lists, each group row holding its own RecyclerView. The tests reach rows through the
 * fragments' views and follow each click by building the next screen from the intent it queued.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.DoctorWorkingSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MedicalScreensTest {

    @Test
    public void hospital_department_doctor_consult() throws Exception {
        // The first two tests open the clinic screens with no login step.
        MedicalMainActivity main = Robolectric.setupActivity(MedicalMainActivity.class);
        // The fragment and its view are created asynchronously, so both must exist before its list
        // is read.
        waitFor(() -> main.departmentsFragment != null && main.departmentsFragment.getView() != null);
        assertEquals("石碑高新社区医院", ((TextView) main.findViewById(R.id.hospital_name_text)).getText().toString());
        RecyclerView groups = main.departmentsFragment.getView().findViewById(R.id.recycler_view);
        // Each group row contains its own list of departments, so the inner RecyclerView is taken
        // from the first group row.
        RecyclerView departments = firstRow(groups).findViewById(R.id.recycler_view);
        firstRow(departments).findViewById(R.id.item_layout).performClick();

        Intent toDepartment = shadowOf(main).getNextStartedActivity();
        // The department id travels as a string extra.
        assertEquals("1", toDepartment.getStringExtra("id"));
        DepartmentsInfoActivity department = Robolectric.buildActivity(DepartmentsInfoActivity.class, toDepartment).setup().get();
        // The doctor list is loaded after setup, so the test waits for at least one doctor before
        // tapping.
        waitFor(() -> department.doctors.size() > 0);
        firstRow(department.recyclerView).findViewById(R.id.itemContainer).performClick();

        DoctorInfoActivity doctor = Robolectric.buildActivity(DoctorInfoActivity.class,
                shadowOf(department).getNextStartedActivity()).setup().get();
        // The name is checked without a wait, so it is already set once the doctor screen is
        // built.
        assertEquals("陈明", doctor.nameView.getText().toString());
        // The schedule must settle at exactly seven entries before any of them is read.
        waitFor(() -> doctor.schedules.size() == 7);
        // The list holds plain objects, so each entry is cast to the schedule bean to read its
        // ampm value.
        assertEquals("0", ((DoctorWorkingSchedule.TSchedulingTableBean) doctor.schedules.get(0)).getScheduling_ampm());
        assertEquals("4", ((DoctorWorkingSchedule.TSchedulingTableBean) doctor.schedules.get(1)).getScheduling_ampm());
        doctor.consultButton.performClick();
        // The consult dialog is only checked for containing its text view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.consultDialogText));
    }

    /** 门诊: a department card bound again, as when it scrolls back into view, keeps one pair of dividers. */
    @Test
    public void reboundDepartmentCard_keepsOnePairOfDividers() throws Exception {
        MedicalMainActivity main = Robolectric.setupActivity(MedicalMainActivity.class);
        waitFor(() -> main.departmentsFragment != null && main.departmentsFragment.getView() != null);
        RecyclerView groups = main.departmentsFragment.getView().findViewById(R.id.recycler_view);
        // The first call binds the first group row before the data change.
        firstRow(groups);
        // notifyDataSetChanged makes the adapter bind the same row again.
        groups.getAdapter().notifyDataSetChanged();
        RecyclerView departments = firstRow(groups).findViewById(R.id.recycler_view);
        // Exactly two decorations remain after the second bind. If each bind added its pair, there
        // would be four.
        assertEquals(2, departments.getItemDecorationCount());
    }

    /** 体检: a package row opens its detail, whose booking button offers personal booking for that package. */
    @Test
    public void physicalPackage_detail_booksPersonally() throws Exception {
        // Unlike the department tests, the package list is read after logging in.
        ServiceTestSupport.login();
        MedicalMainActivity main = Robolectric.setupActivity(MedicalMainActivity.class);
        // The package list loads after the fragment is created, so the test waits for its items.
        waitFor(() -> main.physicalFragment != null && main.physicalFragment.items.size() > 0);
        RecyclerView packages = main.physicalFragment.getView().findViewById(R.id.recycler_view);
        firstRow(packages).findViewById(R.id.item_layout).performClick();
        PhysicalInfoActivity detail = Robolectric.buildActivity(PhysicalInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("入职体检套餐", detail.nameView.getText().toString());
        detail.findViewById(R.id.appointment_button).performClick();
        // The booking dialog offers personal booking through personal_layout, and that tap starts
        // the next screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_layout).performClick();
        Intent booking = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalAppointmentActivity.class.getName(), booking.getComponent().getClassName());
        // The package name is passed on as the "name" extra so the booking screen knows which
        // package is meant.
        assertEquals("入职体检套餐", booking.getStringExtra("name"));
    }
}
