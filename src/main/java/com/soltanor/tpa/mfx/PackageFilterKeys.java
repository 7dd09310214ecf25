/*
 * Collects string keys for package filter criteria, covering user, item, company, location,
 * transaction, counterpart names, date range, community, sorting, paging and status.
 */
package com.soltanor.tpa.mfx;

public class PackageFilterKeys {
	public static String USER_ID = "userid";
	public static String ITEM_NAME = "itemname";
	/**
	 * Unlike the named keys around it, this field and COMPANY_ID, LOCATION_ID and PROJECT_ID all
	 * hold the string "0", so the four compare equal.
	 */
	public static String ITEM_TYPE = "0";
	public static String COMPANY_UNIQUE_ID = "companyuniqueid";
	public static String COMPANY_ID = "0";
	public static String LOCATION_UNIQUE_ID = "locationuniqueid";
	public static String LOCATION_ID = "0";
	public static String PROJECT_ID = "0";
	public static String TRANSACTION_TYPE = "TransactionType";
	public static String TRANSACTION_NUMBER = "TransactionNumber";
	public static String RECEIVER_OR_SENDER_COMPANY_NAME = "RecOrSendCompanyName";
	public static String RECEIVER_OR_SENDER_LOCATION_NAME = "RecOrSendLocationName";
	public static String RECEIVER_OR_SENDER_USER_NAME = "RecOrSendUserName";
	/**
	 * START_DATE and END_DATE together bound a date range.
	 */
	public static String START_DATE = "startDate";
	public static String END_DATE = "endDate";
	public static String RECEIVER_OR_SENDER_USER_FIRST_NAME = "RecOrSendUserFirstName";
	public static String RECEIVER_OR_SENDER_USER_LAST_NAME = "RecOrSendUserLastName";
	public static String TRANSACTION_MODE = "TransactionMode";
	public static String COMMUNITY_UNIQUE_ID = "VNuniqueID";
	/**
	 * SORT_EXPRESSION, MAX_RECORDS and START_ROWINDEX together control ordering and paging of
	 * results.
	 */
	public static String SORT_EXPRESSION = "sortexpression";
	public static String MAX_RECORDS = "maxRecords";
	public static String START_ROWINDEX = "startRowIndex";
	public static String STATUS = "status";
	public static String STATUS_ID = "STATUSID";
	public static String ALL_COMPANY_PACKAGES = "ALLTRANSACTIONS";
	public static String LAST_UPDATE_DATE = "LastUpdateDate";

}
