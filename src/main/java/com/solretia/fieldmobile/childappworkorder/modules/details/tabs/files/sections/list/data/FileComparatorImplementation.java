package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

import java.util.Comparator;

/**
 * Builds one comparator per OrderingValueType and direction. Each descending variant swaps the
 * operands of its ascending twin, so ties behave the same both ways.
 */
public class FileComparatorImplementation implements FileComparator {

    /**
     * Names compare ignoring case. For FileItemFile the name excludes the extension, so "a.txt"
     * and "a.pdf" compare equal.
     */
    private static Comparator<FileItem> createNameAscComparator() {
        return new Comparator<FileItem>() {
            //compare files by their names asc
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        };
    }

    /**
     * Builds new comparator which is using to sort the files by names DESC
     * @return comparator
     */
    private static Comparator<FileItem> createNameDescComparator() {
        return new Comparator<FileItem>() {
            //compare files by their names desc
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                return rhs.getName().compareToIgnoreCase(lhs.getName());
            }
        };
    }

    /**
     * Builds new comparator which is using to sort the files by dates ASC
     * @return comparator
     */
    private static Comparator<FileItem> createDateAscComparator() {
        return new Comparator<FileItem>() {
            //compare files by last date asc
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                long lhsVal = lhs.getDate();
                long rhsVal = rhs.getDate();
                // Uses an explicit three-way result instead of (int) (lhs - rhs). The narrowing
                // can lose the sign: a difference of 4294967296 truncates to 0.
                return (lhsVal < rhsVal) ? -1 : ((lhsVal == rhsVal) ? 0 : 1);
            }
        };
    }

    /**
     * Builds new comparator which is using to sort the files by dates DESC
     * @return comparator
     */
    private static Comparator<FileItem> createDateDescComparator() {
        return new Comparator<FileItem>() {
            //compare files by last date desc
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                long lhsVal = lhs.getDate();
                long rhsVal = rhs.getDate();
                // Operands are swapped, so the newest entries come first.
                return (rhsVal < lhsVal) ? -1 : ((rhsVal == lhsVal) ? 0 : 1);
            }
        };
    }

    /**
     * Builds new comparator which is using to sort the files by types ASC
     * @return comparator
     */
    private static Comparator<FileItem> createTypeAscComparator() {
        return new Comparator<FileItem>() {
            //compare files by their type asc
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                // Compares localized labels, so the order depends on the device language. The
                // first call per FileItemFile triggers its category lookup, which may probe a
                // media file.
                return lhs.getTypeAsReadableString().compareToIgnoreCase(rhs.getTypeAsReadableString());
            }
        };
    }

    /**
     * Builds new comparator which is using to sort the files by types DESC
     * @return comparator
     */
    private static Comparator<FileItem> createTypeDescComparator() {
        return new Comparator<FileItem>() {
            //compare files by their type
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                return rhs.getTypeAsReadableString().compareToIgnoreCase(lhs.getTypeAsReadableString());
            }
        };
    }

    /**
     * Builds new comparator which is using to sort the files by details ASC
     * @return comparator
     */
    private static Comparator<FileItem> createDetailsAscComparator() {
        return new Comparator<FileItem>() {
            //compare files by their description asc
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                // Files report a size in bytes and folders a child count, so a mixed list compares
                // bytes against counts on one scale.
                long lhsVal = lhs.getDescriptionForComparison();
                long rhsVal = rhs.getDescriptionForComparison();

                return (lhsVal < rhsVal) ? -1 : ((lhsVal == rhsVal) ? 0 : 1);
            }
        };
    }

    /**
     * Builds new comparator which is using to sort the files by details DESC
     * @return comparator
     */
    private static Comparator<FileItem> createDetailsDescComparator() {
        return new Comparator<FileItem>() {
            //compare files by their description desc
            @Override
            public final int compare(FileItem lhs, FileItem rhs) {
                long lhsVal = lhs.getDescriptionForComparison();
                long rhsVal = rhs.getDescriptionForComparison();

                return (rhsVal < lhsVal) ? -1 : ((rhsVal == lhsVal) ? 0 : 1);
            }
        };
    }

    @Override
    public @Nullable Comparator<FileItem> getComparator (@NonNull OrderingValueType orderingValueType, boolean isAscending) {
        Comparator<FileItem> comparator = null;

        switch (orderingValueType) {
            case NAME:
                if (isAscending) {
                    comparator = createNameAscComparator();
                } else {
                    comparator = createNameDescComparator();
                }
                break;
            case DATE:
                if (isAscending) {
                    comparator = createDateAscComparator();
                } else {
                    comparator = createDateDescComparator();
                }
                break;
            case TYPE:
                if (isAscending) {
                    comparator = createTypeAscComparator();
                } else {
                    comparator = createTypeDescComparator();
                }
                break;
            case DETAILS:
                if (isAscending) {
                    comparator = createDetailsAscComparator();
                } else {
                    comparator = createDetailsDescComparator();
                }
                break;
        }

        return comparator;
    }
}
