/*
 * Signal with no payload; on receiving one, SectionBreadcrumbController redraws its breadcrumb
 * from the data provider.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events;

public class PathChangedEvent {
}
