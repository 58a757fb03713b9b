/*
 * Reads and writes PoiDataObject rows through the shared helper's DAO. The list query also reads
 * the three-state checkbox from PoiSharedPrefOps to decide whether to filter by group. Most
 * methods catch SQLException, log it and return null, 0 or an empty list. The filtered getPois
 * instead lets the exception reach its caller. PoiDatabaseManager_ supplies the helper and
 * preferences beans.
 */
package com.solretia.fieldmobile.childapppoi.data_access.db;

import com.solretia.fieldmobile.childapppoi.PoiConstants;
import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.modules.PoiLogger;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class PoiDatabaseManager {

    @Bean
    PoiDatabaseHelper mPoiDatabaseHelper;

    @Bean
    PoiSharedPrefOps mSharedPrefOps;

    /**
     * There is no ordering, so the "first" row is whatever SQLite returns first. The result is
     * null on an empty table or a query error.
     */
    public PoiDataObject getPoi() {
        PoiDataObject result = null;
        try {
            Long offset = 0L;
            Long limit = 1L;
            QueryBuilder<PoiDataObject,
                    Integer> queryBuilder = mPoiDatabaseHelper.getPoiDataObjectDao().queryBuilder();
            queryBuilder.offset( offset ).limit( limit );

            result = mPoiDatabaseHelper.getPoiDataObjectDao().queryForFirst( queryBuilder.prepare() );
        } catch ( SQLException e ) {
            PoiLogger.logException( "ProcessData", e );
        }

        return result;
    }

    /**
     * Ids of 0 or less return null without a query. queryForId looks the row up by the DAO's
     * Integer id, not by the poi_id column.
     */
    public PoiDataObject getPoi( int id ) {
        if ( id > 0 ) {
            try {
                return mPoiDatabaseHelper.getPoiDataObjectDao().queryForId( id );
            } catch ( SQLException e ) {
                PoiLogger.logException( "UpdateView", e );
            }
        }

        return null;
    }

    /**
     * At most POI_LIST_RETRIEVE_LIMIT (30) rows are returned, or null if the query fails.
     */
    public ArrayList<PoiDataObject> getPois() {
        ArrayList<PoiDataObject> result = null;

        try {
            QueryBuilder<PoiDataObject, Integer>
                    queryBuilder =
                    mPoiDatabaseHelper.getPoiDataObjectDao().queryBuilder()
                            .offset( 0L ).limit( PoiConstants.POI_LIST_RETRIEVE_LIMIT );

            result = new ArrayList<>( queryBuilder.query() );

        } catch ( SQLException e ) {
            PoiLogger.logException( "ProcessData", e );
        }

        return result;
    }

    /**
     * Builds name LIKE and group IN filters joined with AND, then sorts and limits. For example,
     * query "ab", groups [A, B] and select-all false give name LIKE '%ab%' AND group_name IN
     * ('A','B') ORDER BY sortingBy LIMIT nrItems.
     */
    public ArrayList<PoiDataObject> getPois( long nrItems, String searchQuery, ArrayList<String> checkedGroups,
                                             String sortingBy )
            throws SQLException {
        QueryBuilder<PoiDataObject, Integer> queryBuilder =
                mPoiDatabaseHelper.getPoiDataObjectDao().queryBuilder();
        Where<PoiDataObject, Integer> where = null;
        Boolean selectall = mSharedPrefOps.getThreeStateCheckBoxValues();
        // SelectArg binds the pattern as a parameter, but % and _ typed in the query still act as
        // LIKE wildcards.
        if ( !StringHelper.isNullOrEmpty( searchQuery ) ) {
            where = queryBuilder.where();
            where.like( "name", new SelectArg( "%" + searchQuery + "%" ) );
        }

        // A null group list applies no group filter. An empty list returns an empty result without
        // querying. A true select-all value also skips the group filter.
        if ( checkedGroups != null ) {
            if ( checkedGroups.size() <= 0 ) {
                return new ArrayList<>();
            } else {
                if ( !selectall ) {
                    if ( where == null ) {
                        where = queryBuilder.where();
                    } else {
                        where.and();
                    }

                    where.in( "group_name", checkedGroups );
                }
            }
        }

        // sortingBy must name a table column, and sorting is always ascending.
        queryBuilder.orderBy( sortingBy, true );

        queryBuilder.limit(nrItems);

        return new ArrayList<>( queryBuilder.query() );
    }

    /**
     * Inserts only objects whose poi_id is not already in the table, so existing rows are neither
     * replaced nor updated. The count is the number of rows created, or 0 if an exception escapes
     * the batch.
     */
    public int addPois( final ArrayList<PoiDataObject> pois ) {
        int nrAdded = 0;

        try {
            final Dao<PoiDataObject, Integer> poisDao = mPoiDatabaseHelper.getPoiDataObjectDao();

            nrAdded = poisDao.callBatchTasks( new Callable<Integer>() {
                public Integer call()
                        throws Exception {
                    int updateCount = 0;
                    for ( PoiDataObject poi : pois ) {

                        if ( mPoiDatabaseHelper.getPoiDataObjectDao().queryForEq( "poi_id",
                                                                                  poi.getPoiId() ).isEmpty() ) {
                            updateCount += poisDao.create( poi );
                        }
                    }

                    // return the number of entries added or updated--
                    // this value will be returned from callBatchTasks(...) above
                    return updateCount;
                }
            } );
        } catch ( Exception ex ) {
            PoiLogger.logException( "ProcessData", ex );
        }

        return nrAdded;
    }

    /**
     * Each object is updated by its DAO id. An object with no matching row adds 0, so the result
     * counts rows actually changed, and it is 0 on any exception.
     */
    public int updatePois( final ArrayList<PoiDataObject> pois ) {
        int nrAdded = 0;

        try {
            final Dao<PoiDataObject, Integer> poisDao = mPoiDatabaseHelper.getPoiDataObjectDao();

            nrAdded = poisDao.callBatchTasks( new Callable<Integer>() {
                public Integer call()
                        throws Exception {
                    int updateCount = 0;
                    for ( PoiDataObject poi : pois ) {
                        updateCount += poisDao.update( poi );
                    }

                    // return the number of entries added or updated--
                    // this value will be returned from callBatchTasks(...) above
                    return updateCount;
                }
            } );
        } catch ( Exception ex ) {
            PoiLogger.logException( "ProcessData", ex );
        }

        return nrAdded;
    }

    public void deleteAll() {

        try {
            // All rows are deleted while the table itself remains.
            TableUtils.clearTable( mPoiDatabaseHelper.getConnectionSource(), PoiDataObject.class );
        } catch ( SQLException e ) {
            PoiLogger.logException( "ProcessData", e );
        }

    }

    /**
     * Selects only the distinct group_name column, so each returned object has just its group name
     * filled in. A NULL group_name would appear once as a null entry. On error the list is empty.
     */
    public ArrayList<String> getGroups() {
        ArrayList<String> groups;
        try {
            groups = new ArrayList<>();

            QueryBuilder<PoiDataObject, Integer>
                    queryBuilder =
                    mPoiDatabaseHelper.getPoiDataObjectDao().queryBuilder();
            queryBuilder.distinct().selectColumns( "group_name" );
            List<PoiDataObject> result = queryBuilder.query();
            for ( PoiDataObject item : result ) {
                groups.add( item.getGroupName() );
            }
        } catch ( SQLException e ) {
            PoiLogger.logException( "ProcessData", e );
            groups = new ArrayList<>( 0 );
        }

        return groups;
    }

    /**
     * Unlike getPois, an empty group list means no group filter here, and the select-all checkbox
     * is not consulted. An offset of 0 or less adds no offset, and -1 means no limit. Groups are
     * matched with OR and then joined to the name filter with AND. For example, groups [A, B] and
     * query "x" give (group_name=A OR group_name=B) AND name LIKE '%x%'.
     */
    public ArrayList<PoiDataObject> sortPois(String searchQuery,ArrayList<String> checkedGroups,String sortByColumnName , long offset , long numberToRetrieve){
        ArrayList<PoiDataObject> result = null;
        try {
            QueryBuilder<PoiDataObject, Integer> queryBuilder = mPoiDatabaseHelper.getPoiDataObjectDao().queryBuilder();

            if (offset>0) {
                queryBuilder.offset(offset);
            }
            if ( numberToRetrieve!=-1) {
                queryBuilder = queryBuilder.limit(numberToRetrieve);
            }

            if ((checkedGroups!=null)&&(checkedGroups.size()==0)){
                checkedGroups = null;
            }

            // With neither filter, this returns early so that no empty WHERE is built.
            if ((checkedGroups ==null)&&(searchQuery==null)) {

                if (sortByColumnName != null)
                    queryBuilder = queryBuilder.orderBy(sortByColumnName, true);

                return new ArrayList<>(queryBuilder.query());
            }
            Where<PoiDataObject, Integer> where = queryBuilder.where();
            if (checkedGroups ==null){
                where.like("name", new SelectArg("%" + searchQuery + "%"));
            }else {
                if (searchQuery==null){
                           // The first eq is added before the loop so that or(size) joins exactly
                           // size clauses; three groups give three eq clauses combined by or(3).
                           Iterator<String> itr = checkedGroups.iterator();
                    where.eq("group_name", itr.next());
                    while (itr.hasNext()) {
                        where.eq("group_name", itr.next());
                    }
                    where.or(checkedGroups.size());

                }else{
                           // The same OR group is built here, and the name LIKE is then ANDed onto
                           // it.
                           Iterator<String> itr = checkedGroups.iterator();
                    where.eq("group_name", itr.next());
                    while (itr.hasNext()) {
                        where.eq("group_name", itr.next());
                    }
                    where.or(checkedGroups.size());
                    where.and();
                    where.like("name", new SelectArg("%" + searchQuery + "%"));

                }
            }

            if (sortByColumnName!=null) {
                queryBuilder = queryBuilder.orderBy(sortByColumnName, true);
            }
            // The result is null only when a SQLException was caught.
            result = new ArrayList<>(queryBuilder.query());

        } catch (SQLException e) {
            PoiLogger.logException("ProcessData", e);
        }
        return result;
    }

}
