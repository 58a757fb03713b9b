/*
 * Shows the employees and employee-groups part of the work-order header. updateWithData hands the
 * work order to EmployeesDataProvider. When a WorkorderEmployeesDataRetrievedEvent arrives on the
 * main thread, each list is filtered to assignments meant for the header and rendered into a text
 * view. Each list also gets a preview line and, when there is enough to show, a tap-to-expand
 * toggle with a rotating arrow. The expanded flags are static, so all instances share them and
 * they survive the section's views being rebuilt; showListsIfRequired reapplies them and a
 * BackPressedEvent clears them. applyConfiguration hides the whole section when the tab
 * configuration lacks "header_employees".
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeGroupDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.BackPressedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data.EmployeesDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data.WorkorderEmployeesData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data.WorkorderEmployeesDataRetrievedEvent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionEmployeesController extends SingleOrderFragmentSectionController {

    /**
     * Characters reserved per list entry when sizing a StringBuilder; for example, four employees
     * start at capacity 40. This is only a growth hint and not a limit.
     */
    private static final int INITIAL_LIST_ITEM_CAPACITY = 10;

    /**
     * Static, so one state is shared by every instance. The click listeners flip it, a list with
     * no toggle resets it to false, and BackPressedEvent clears it.
     */
    private static boolean mIsEmployeeGroupsListExpanded = false;
    private static boolean mIsEmployeesListExpanded = false;

    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeeGroupsExpandIcon")
    ImageView employeeGroupsExpandIcon;
    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeeGroupsListTV")
    TextView employeeGroupsList;
    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeeGroupsListPreview")
    TextView employeeGroupsListPreview;
    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeeGroupsListPreviewRoot")
    LinearLayout employeeGroupsListPreviewRoot;
    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeesExpandIcon")
    ImageView employeesExpandIcon;
    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeesListTV")
    TextView employeesList;
    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeesListPreview")
    TextView employeesListPreview;
    @ViewById(resName = "singleOrder_fHeader_sEmployees_EmployeesListPreviewRoot")
    LinearLayout employeesListPreviewRoot;

    /**
     * Loads the employee data away from the views; nothing here changes until onEventMainThread
     * receives the result.
     */
    @Bean
    EmployeesDataProvider mDataProvider;

    /**
     * Shown or hidden as a whole by applyConfiguration.
     */
    @ViewById(resName = "singleOrder_fHeader_sEmployees_root")
    LinearLayout rootContainer;

    /**
     * Runs once the views are bound and reopens any list whose static flag is still true, so an
     * expanded list stays open when the section is rebuilt. Only visibility is restored here; the
     * arrow angle is set later by updateEmployeesView and updateEmployeeGroupsView.
     */
    @AfterViews
    void showListsIfRequired() {
        if (mIsEmployeesListExpanded) {
            employeesList.setVisibility(View.VISIBLE);
        }

        if (mIsEmployeeGroupsListExpanded) {
            employeeGroupsList.setVisibility(View.VISIBLE);
        }
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void applyConfiguration(ConfigTab configTab) {
        // A null configTab counts as a configuration that shows every section.
        rootContainer.setVisibility(configTab == null || configTab.hasSection("header_employees") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setViewsEnabled() {
    }

    @Override
    public void updateWithData(WorkOrderDataObject workOrderDataObject) {
        // No view changes here; the views are filled when a WorkorderEmployeesDataRetrievedEvent
        // reaches onEventMainThread.
        mDataProvider.provideAsync(workOrderDataObject);
    }

    @Override
    public boolean needsToReceiveEvents() {
        // Always true, because the section gets its data only through bus events.
        return true;
    }

    /**
     * Nothing is written to the Bundle, because the expanded state is kept in the static fields
     * instead.
     */
    @Override
    public void saveState(Bundle outState) {
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Shows employees list.
     */
    private void updateEmployees(@Nullable List<EmployeeDataObject> employees, String loggedInEmpNumber) {
        // True only for a non-null, non-empty list; otherwise the builder starts with capacity 0
        // and stays empty.
        boolean empListNotNull = employees != null && !employees.isEmpty();
        StringBuilder empListBuilder = new StringBuilder(empListNotNull ? getInitialStringBuilderCapacity(employees.size()) : 0);
        int nrValidRecords = 0;

        if (empListNotNull) {
            for (EmployeeDataObject employee : employees) {
                // Entries whose assignment type is not shown in the header are skipped and not
                // counted. nrValidRecords counts only appended entries and decides which view mode
                // is used.
                if (employee.getAssignmentType().isShowInHeaderTab()) {
                    appendEmployeeData(loggedInEmpNumber, empListBuilder, employee);
                    ++nrValidRecords;
                }
            }
        }

        updateEmployeesView(empListBuilder, nrValidRecords);
    }

    /**
     * Appends one "Name (assignment description)<br />" entry, for example "Ann (Lead)<br />". The
     * logged-in employee, whose number equals loggedInEmpNumber, is wrapped in bold dark-grey font
     * tags. An employee with a null number never matches and is shown plain.
     */
    private void appendEmployeeData(String loggedInEmpNumber,
                                    StringBuilder empListBuilder,
                                    EmployeeDataObject employee) {
        if (employee.getNumber() != null && employee.getNumber().equals(loggedInEmpNumber)) {
            empListBuilder.append("<b><font color=#4E4E4E>").append(employee.getFullName());
            empListBuilder.append(" (").append(mOwner.getResources().getString(employee.getAssignmentType().getDescriptionResId())).append(")</font></b>");
            empListBuilder.append("<br />");
        } else {
            empListBuilder.append(employee.getFullName());
            empListBuilder.append(" (").append(mOwner.getResources().getString(employee.getAssignmentType().getDescriptionResId())).append(")");
            empListBuilder.append("<br />");
        }
    }

    /**
     * With zero or one entry there is nothing to expand. In that case the preview shows the empty
     * message or the single entry, the listeners are removed, the list is hidden and the flag is
     * cleared. With two or more entries, the preview shows the count formatted into a string
     * resource and the full list gets the HTML text.
     */
    private void updateEmployeesView(StringBuilder empListBuilder, int nrValidRecords) {
        if (nrValidRecords <= 1) {
            mIsEmployeesListExpanded = false;
            employeesListPreview.setText(getEmployeesListPreviewText(empListBuilder, nrValidRecords));
            employeesListPreviewRoot.setOnClickListener(null);
            employeesList.setOnClickListener(null);
            employeesList.setText(null);
            employeesList.setVisibility(View.GONE);
            // clearAnimation drops any fill-after rotation left on the arrow before the arrow is
            // hidden.
            employeesExpandIcon.clearAnimation();
            employeesExpandIcon.setVisibility(View.INVISIBLE);
        } else {
            employeesExpandIcon.clearAnimation();
            employeesExpandIcon.setVisibility(View.VISIBLE);
            // Cutting at the last "<br />" drops the trailing break, so "A (x)<br />B (y)<br />"
            // becomes "A (x)<br />B (y)" before Html.fromHtml renders it.
            employeesList.setText(Html.fromHtml(empListBuilder.substring(0, empListBuilder.lastIndexOf("<br />"))));
            employeesListPreview.setText(String.format(mOwner.getResources().getString(R.string.workorder_txt_header_section_employees_msg_emp_list_not_empty),
                    nrValidRecords));

            // The same listener is attached to the preview row and to the list, so tapping either
            // one toggles. It flips the static flag, then animates the list and rotates the arrow
            // over 100 ms.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsEmployeesListExpanded = !mIsEmployeesListExpanded;
                    animate(employeesList, mIsEmployeesListExpanded, employeesListPreview);
                    animateRotate(employeesExpandIcon, mIsEmployeesListExpanded, 100);
                }
            };

            employeesListPreviewRoot.setOnClickListener(onClickListener);
            employeesList.setOnClickListener(onClickListener);

            // After clearAnimation the arrow is unrotated, which is its expanded angle. A 1 ms
            // rotation to -90 moves it to the collapsed angle almost at once while the list is
            // closed. When the flag is still true the arrow stays unrotated, matching the list
            // reopened by showListsIfRequired.
            if (!mIsEmployeesListExpanded) {
                animateRotate(employeesExpandIcon, false, 1);
            }
        }
    }

    private CharSequence getEmployeesListPreviewText(StringBuilder empListBuilder, int nrValidRecords) {
        // Zero entries give the empty-list message. One entry gives that entry rendered as HTML,
        // without its trailing break.
        return nrValidRecords == 0 ? mOwner.getResources().getString(R.string.workorder_txt_header_section_employees_msg_emp_list_empty)
                : Html.fromHtml(empListBuilder.substring(0, empListBuilder.lastIndexOf("<br />")));
    }

    /**
     * Shows employee groups list.
     */
    private void updateEmployeeGroups(@Nullable List<EmployeeGroupDataObject> employeeGroups) {
        // Filters the groups the same way updateEmployees filters employees, but entries are plain
        // text separated by "\n" rather than HTML, and no group is highlighted.
        boolean empGrListNotNull = employeeGroups != null && !employeeGroups.isEmpty();
        StringBuilder empGrListBuilder = new StringBuilder(empGrListNotNull ? getInitialStringBuilderCapacity(employeeGroups.size()) : 0);
        int nrValidRecords = 0;

        if (empGrListNotNull) {
            for (EmployeeGroupDataObject employeeGroup : employeeGroups) {
                if (employeeGroup.getAssignmentType().isShowInHeaderTab()) {
                    appendEmployeeGroupData(empGrListBuilder, employeeGroup);
                    ++nrValidRecords;
                }
            }
        }

        updateEmployeeGroupsView(empGrListBuilder, nrValidRecords);
    }

    private void appendEmployeeGroupData(StringBuilder empGrListBuilder, EmployeeGroupDataObject employeeGroup) {
        // Appends "Name (assignment description)\n" for one group.
        empGrListBuilder.append(employeeGroup.getName()).append(" (").append(mOwner.getResources().getString(employeeGroup.getAssignmentType().getDescriptionResId())).append(")");
        empGrListBuilder.append("\n");
    }

    private void updateEmployeeGroupsView(StringBuilder empGrListBuilder, int nrValidRecords) {
        // Unlike the employees list, only zero entries disable the toggle; a single group still
        // gets a count preview and an expandable list.
        if (nrValidRecords == 0) {
            mIsEmployeeGroupsListExpanded = false;
            employeeGroupsListPreview.setText(mOwner.getResources().getString(R.string.workorder_txt_header_section_employees_msg_empgr_list_empty));
            employeeGroupsListPreviewRoot.setOnClickListener(null);
            employeeGroupsList.setOnClickListener(null);
            employeeGroupsList.setText(null);
            employeeGroupsList.setVisibility(View.GONE);
            employeeGroupsExpandIcon.clearAnimation();
            employeeGroupsExpandIcon.setVisibility(View.INVISIBLE);
        } else {
            // Drops the trailing newline, so "G1 (x)\nG2 (y)\n" becomes "G1 (x)\nG2 (y)".
            employeeGroupsList.setText(empGrListBuilder.substring(0, empGrListBuilder.lastIndexOf("\n")));
            employeeGroupsExpandIcon.clearAnimation();
            employeeGroupsExpandIcon.setVisibility(View.VISIBLE);
            employeeGroupsListPreview.setText(String.format(mOwner.getResources().getString(R.string.workorder_txt_header_section_employees_msg_empgr_list_not_empty),
                    nrValidRecords));

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsEmployeeGroupsListExpanded = !mIsEmployeeGroupsListExpanded;
                    // On expand, the scroll target here is the preview root row, whereas the
                    // employees toggle scrolls to its preview text.
                    animate(employeeGroupsList, mIsEmployeeGroupsListExpanded, employeeGroupsListPreviewRoot);
                    animateRotate(employeeGroupsExpandIcon, mIsEmployeeGroupsListExpanded, 100);
                }
            };

            employeeGroupsListPreviewRoot.setOnClickListener(onClickListener);
            employeeGroupsList.setOnClickListener(onClickListener);

            if (!mIsEmployeeGroupsListExpanded) {
                animateRotate(employeeGroupsExpandIcon, false, 1);
            }
        }
    }

    private static int getInitialStringBuilderCapacity(int listSize) {
        // For example, a list of 5 gives an initial capacity of 50.
        return listSize * INITIAL_LIST_ITEM_CAPACITY;
    }

    /**
     * Loads the expand or collapse animation with fill-after, so the view keeps its final frame.
     * The view is made visible before the animation starts, so a collapse is seen playing. The
     * view becomes GONE only when a collapse ends; after an expand ends, the owner scrolls to
     * viewToScrollTo.
     */
    private void animate(final View viewToAnimate, final boolean expand, final View viewToScrollTo) {
        int animResource = expand ? R.anim.workorder_expand : R.anim.workorder_collapse;
        Animation animation = AnimationUtils.loadAnimation(mOwner.getActivity(), animResource);
        animation.setFillAfter(true);

        viewToAnimate.setVisibility(View.VISIBLE);
        viewToAnimate.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (expand) {
                    viewToAnimate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!expand) {
                    viewToAnimate.setVisibility(View.GONE);
                }

                if (expand) {
                    mOwner.scrollToView(viewToScrollTo);
                }
            }
        });
    }

    /**
     * Rotates about the view's centre: expanding goes from -90 to 0 degrees and collapsing goes
     * from 0 to -90. Fill-after keeps the final angle until clearAnimation is called. Toggles use
     * 100 ms, while a 1 ms duration sets the angle almost instantly.
     */
    private static void animateRotate(View viewToAnimate, boolean expand, long duration) {
        RotateAnimation rotate;

        if (expand) {
            rotate = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        viewToAnimate.startAnimation(rotate);
    }

    /**
     * Clears both static flags so the lists start collapsed the next time the section is built;
     * the views themselves are not touched here.
     */
    public void onEvent(BackPressedEvent event) {
        mIsEmployeesListExpanded = false;
        mIsEmployeeGroupsListExpanded = false;
    }

    /**
     * The method name makes EventBus deliver this event on the main thread, so views can be
     * updated with data posted from a background thread. Null data leaves the views as they are.
     */
    public void onEventMainThread(WorkorderEmployeesDataRetrievedEvent event) {
        WorkorderEmployeesData data = event.getData();

        if (data != null) {
            updateEmployees(data.getEmployees(), data.getCurrentEmployeeNumber());
            updateEmployeeGroups(data.getEmployeeGroups());
        }
    }
}
