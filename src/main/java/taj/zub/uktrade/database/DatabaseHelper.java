/*
 * Keeps a shopping cart, a list of searchable items and a user activity log in one local SQLite
 * database, managed through Android's SQLiteOpenHelper. Each table has its own group of methods.
 * Cart rows are inserted from separate strings, then read back as Note objects by id, code, scheme
 * id or scheme package id, and can be updated, summed and deleted. Search rows are read as
 * ItemForSearch objects or as "code name" strings, and log rows are inserted, read as UserLog
 * objects in id order and purged. Every method gets the database through getReadableDatabase or
 * getWritableDatabase; some close it afterwards, and the helper opens it again on the next call.
 */
package taj.zub.uktrade.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import taj.zub.uktrade.log.UserLog;

public class DatabaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 6;

	// Database Name
	private static final String DATABASE_NAME = "tcl_uk_catalog";

	public static ArrayList<String> packagesNameList;

	// Table Names
	private static final String TABLE_NOTE = "cart";
	/**
	 * Table names appear in the CREATE statements, in every query and in the DROP statements of
	 * onUpgrade. Renaming one therefore leaves the table with the old name in place on a device
	 * that upgrades, because onUpgrade only drops tables by their current names.
	 */
	private static final String TABLE_LOG = "user_log";
	private static final String TABLE_ITEM_FOR_SEARCH = "items_for_search";

	// Common column names
	private static final String KEY_ID = "id";
	/**
	 * SQLite fills this column itself through DEFAULT CURRENT_TIMESTAMP in the log table, so
	 * insertUserLog never puts a value for it. The stored text is UTC in the form YYYY-MM-DD
	 * HH:MM:SS.
	 */
	private static final String KEY_CREATED_AT = "activity_time";

	// NOTES Table - column nmaes
	private static final String name = "name";
	/**
	 * These constants name the cart table's columns. Every Note query below finds its columns
	 * through getColumnIndex with these same strings. A name changed here only matches the table
	 * on an installed device after onCreate or onUpgrade has rebuilt it, so a schema change also
	 * needs DATABASE_VERSION raised.
	 */
	private static final String codee = "code";
	private static final String qtyy = "qty";
	private static final String pricee = "price";
	private static final String discount = "discount";
	private static final String remarks = "remarks";
	private static final String directionStore = "directionstore";

	private static final String sbu = "sbu";
	private static final String scheme_idd = "scheme_id";
	private static final String scheme_pkgid = "scheme_pkgid";
	private static final String applied_price = "applied_price";

	private static final String scheme_discount = "scheme_discount";
	private static final String img_url = "img_url";
	private static final String total = "total";
	private static final String total_min_amount = "total_min_amount";
	private static final String scheme_string = "scheme_string";
	private static final String scheme_show_data = "scheme_show_data";
	/**
	 * The field name differs from the column text it holds. Note reads and writes this column as
	 * scheme_pkg_group_id.
	 */
	private static final String pkg_group_id = "scheme_pkg_group_id"; 

	/**
	 * The column pkgid is separate from scheme_pkgid. setPkgId/getPkgId read and write it.
	 */
	private static final String pkgid = "pkgid";

	// Table Create Statements
	private static final String CREATE_TABLE_NOTE = "CREATE TABLE " + TABLE_NOTE
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + name
			+ " TEXT," + codee + " TEXT," + qtyy + " TEXT," + pricee + " TEXT,"
			+ discount + " TEXT," + remarks + " TEXT," + directionStore
			+ " TEXT," + sbu + " TEXT," + pkgid + " TEXT,"
			+ applied_price + " TEXT," + scheme_discount + " TEXT,"
			+ scheme_pkgid + " TEXT," + total_min_amount + " TEXT," + scheme_idd + " TEXT,"
			+ scheme_string + " TEXT," + scheme_show_data + " TEXT," + pkg_group_id
			+ " TEXT," + img_url + " TEXT," + total + " NUMERIC"


			+ ")";

	// ITEM_FOR_SEARCH table create statement
	private static final String CREATE_TABLE_ITEM_FOR_SEARCH = "CREATE TABLE "
			+ TABLE_ITEM_FOR_SEARCH + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + name + " TEXT," + codee
			+ " TEXT," + "itemId" + " TEXT" + ")";

	/**
	 * The log table has no link to the cart. Its AUTOINCREMENT id keeps growing and is never
	 * reused after rows are deleted, and deleteUserLog(int) depends on that to remove only rows
	 * that were already read.
	 */
	private static final String CREATE_TABLE_LOG = "CREATE TABLE " + TABLE_LOG
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "user_id TEXT," + "app_id TEXT," + "user_status_from TEXT,"
			+ "user_status_to TEXT," + "operator_id TEXT," + "remarks TEXT,"
			+ "activity_state TEXT," + KEY_CREATED_AT
			+ " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";
	/**
	 * Passing a null CursorFactory makes SQLite use its default cursors. The database file is not
	 * opened here; it is opened lazily on the first getReadableDatabase or getWritableDatabase
	 * call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when the database file does not exist yet. It runs
		// inside the helper's transaction, so if one CREATE statement fails, none of the three
		// tables is kept.
		db.execSQL(CREATE_TABLE_NOTE);
		db.execSQL(CREATE_TABLE_ITEM_FOR_SEARCH);
		db.execSQL(CREATE_TABLE_LOG);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards all stored data whatever oldVersion was: cart, search items and log
		// are all dropped and rebuilt empty. Raising DATABASE_VERSION from 6 to 7, for example,
		// empties the cart on every installed copy on its next open.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM_FOR_SEARCH);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);

		// Rebuilding through onCreate keeps an upgraded schema identical to that of a fresh
		// install.
		onCreate(db);
	}

	/*
	 * ------------------------ Table NOte methods ----------------
	 */

	/**
	 * Creating a Note
	 */
	public long insertNote(String nm1, String code1, String qty1, String price1,
			String Discount1, String remarks1, String directionStore1,
			String sbu1, String pkgid1, String applied_price1,
			String scheme_discount1, String scheme_pkgid1, String total_min_amount1,
			String scheme_id1, String scheme_string1, String scheme_show_data1,
			String scheme_pkg_group_id1, String img_url1, float totall) {
		// Each argument goes into one cart column. All of them except totall are stored in TEXT
		// columns. totall goes into the NUMERIC total column, where SUM in getSumBySchemeId and
		// getSumPkgIdsByGroupId adds it as a number. A null argument stores SQL NULL in its
		// column.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(name, nm1);
		values.put(codee, code1);
		values.put(qtyy, qty1);
		values.put(pricee, price1);
		values.put(discount, Discount1);
		values.put(remarks, remarks1);
		values.put(directionStore, directionStore1);
		values.put(sbu, sbu1);
		values.put(pkgid, pkgid1);
		values.put(applied_price, applied_price1);
		values.put(scheme_discount, scheme_discount1);
		values.put(scheme_pkgid, scheme_pkgid1);
		values.put(total_min_amount, total_min_amount1);
		values.put(scheme_idd, scheme_id1);
		values.put(scheme_string, scheme_string1);
		values.put(scheme_show_data, scheme_show_data1);
		values.put(pkg_group_id, scheme_pkg_group_id1);
		values.put(img_url, img_url1);
		values.put(total, totall);
		// insert row
		long id = db.insert(TABLE_NOTE, null, values);
		// insert returns the new row id, or -1 if the row could not be written. The connection is
		// closed before returning, and the next get…Database call opens it again.
		db.close();
		// return note id
		return id;
	}



	/**
	 * get single note
	 */
	public Note getNote(long note_id) {
		// The lookup is by primary key, so at most one row can match note_id.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NOTE, new String[] { KEY_ID, name,
				codee, qtyy, pricee, discount, remarks, directionStore, sbu,
				pkgid, applied_price, scheme_discount,
				scheme_pkgid, total_min_amount, scheme_idd, scheme_string,
				scheme_show_data, pkg_group_id, img_url, total },
				KEY_ID + "=?", new String[] { String.valueOf(note_id) }, null,
				null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		// The constructor takes values in the same order as the projection above. Each value is
		// fetched through getColumnIndex by name, so reordering the projection does not shift
		// values into the wrong fields.
		Note note = new Note(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
				cursor.getString(cursor.getColumnIndex(name)),
				cursor.getString(cursor.getColumnIndex(codee)),
				cursor.getString(cursor.getColumnIndex(qtyy)),
				cursor.getString(cursor.getColumnIndex(pricee)),
				cursor.getString(cursor.getColumnIndex(discount)),
				cursor.getString(cursor.getColumnIndex(remarks)),
				cursor.getString(cursor.getColumnIndex(directionStore)),
				cursor.getString(cursor.getColumnIndex(sbu)),
				cursor.getString(cursor
						.getColumnIndex(pkgid)),

				cursor.getString(cursor.getColumnIndex(applied_price)),
				cursor.getString(cursor.getColumnIndex(scheme_discount)),
				cursor.getString(cursor.getColumnIndex(scheme_pkgid)),
				cursor.getString(cursor.getColumnIndex(total_min_amount)),
				cursor.getString(cursor.getColumnIndex(scheme_idd)),
				cursor.getString(cursor.getColumnIndex(scheme_string)),
				cursor.getString(cursor.getColumnIndex(scheme_show_data)),
				cursor.getString(cursor.getColumnIndex(pkg_group_id)),
				cursor.getString(cursor.getColumnIndex(img_url)),
				cursor.getFloat(cursor.getColumnIndex(total)));

		cursor.close();
		return note;
	}

	/**
	 * get single item note
	 */
	public Note getNoteByBookCode(String code) {
		// The match is on the code column, which has no unique constraint. If several cart rows
		// share a code, only the first row the cursor returns is used, and with no ORDER BY SQLite
		// decides which row that is.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_NOTE, new String[] { KEY_ID, name,
				codee, qtyy, pricee, discount, remarks, directionStore, sbu,
				pkgid, applied_price, scheme_discount,
				scheme_pkgid, total_min_amount, scheme_idd, scheme_string,
				scheme_show_data, pkg_group_id, img_url, total },
				codee + "=?", new String[] { String.valueOf(code) }, null,
				null, null, null);

		// An empty result returns null, which lets callers tell a code that is not in the cart
		// from one that is.
		if (cursor.getCount() <= 0) {
			cursor.close();
			return null;
		}
		if (cursor != null)
			cursor.moveToFirst();

		Note note = new Note(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
				cursor.getString(cursor.getColumnIndex(name)),
				cursor.getString(cursor.getColumnIndex(codee)),
				cursor.getString(cursor.getColumnIndex(qtyy)),
				cursor.getString(cursor.getColumnIndex(pricee)),
				cursor.getString(cursor.getColumnIndex(discount)),
				cursor.getString(cursor.getColumnIndex(remarks)),
				cursor.getString(cursor.getColumnIndex(directionStore)),
				cursor.getString(cursor.getColumnIndex(sbu)),
				cursor.getString(cursor
						.getColumnIndex(pkgid)),

				cursor.getString(cursor.getColumnIndex(applied_price)),
				cursor.getString(cursor.getColumnIndex(scheme_discount)),
				cursor.getString(cursor.getColumnIndex(scheme_pkgid)),
				cursor.getString(cursor.getColumnIndex(total_min_amount)),
				cursor.getString(cursor.getColumnIndex(scheme_idd)),
				cursor.getString(cursor.getColumnIndex(scheme_string)),
				cursor.getString(cursor.getColumnIndex(scheme_show_data)),
				cursor.getString(cursor.getColumnIndex(pkg_group_id)),
				cursor.getString(cursor.getColumnIndex(img_url)),
				cursor.getFloat(cursor.getColumnIndex(total)));

		cursor.close();

		return note;
	}

	/**
	 * get single item note
	 */
	public Note getNoteByBookCodeSchememId(String code, String scheme_id) {
		// Both code and scheme_id must match, so rows that share a code under different scheme_id
		// values are told apart here.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_NOTE, new String[] { KEY_ID, name,
				codee, qtyy, pricee, discount, remarks, directionStore, sbu,
				pkgid, applied_price, scheme_discount,
				scheme_pkgid, total_min_amount, scheme_idd, scheme_string,
				scheme_show_data, pkg_group_id, img_url, total }, codee
				+ " =? AND " + scheme_idd + " =? ",
				new String[] { String.valueOf(code), String.valueOf(scheme_id) },
				null, null, null, null);
		if (cursor.getCount() <= 0) {
			cursor.close();
			return null;
		}
		if (cursor != null)
			cursor.moveToFirst();

		Note note = new Note(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
				cursor.getString(cursor.getColumnIndex(name)),
				cursor.getString(cursor.getColumnIndex(codee)),
				cursor.getString(cursor.getColumnIndex(qtyy)),
				cursor.getString(cursor.getColumnIndex(pricee)),
				cursor.getString(cursor.getColumnIndex(discount)),
				cursor.getString(cursor.getColumnIndex(remarks)),
				cursor.getString(cursor.getColumnIndex(directionStore)),
				cursor.getString(cursor.getColumnIndex(sbu)),
				cursor.getString(cursor
						.getColumnIndex(pkgid)),

				cursor.getString(cursor.getColumnIndex(applied_price)),
				cursor.getString(cursor.getColumnIndex(scheme_discount)),
				cursor.getString(cursor.getColumnIndex(scheme_pkgid)),
				cursor.getString(cursor.getColumnIndex(total_min_amount)),
				cursor.getString(cursor.getColumnIndex(scheme_idd)),
				cursor.getString(cursor.getColumnIndex(scheme_string)),
				cursor.getString(cursor.getColumnIndex(scheme_show_data)),
				cursor.getString(cursor.getColumnIndex(pkg_group_id)),
				cursor.getString(cursor.getColumnIndex(img_url)),
				cursor.getFloat(cursor.getColumnIndex(total)));

		cursor.close();

		return note;
	}

	/**
	 * getting all notes
	 * */
	public List<Note> getAllNotes() {
		// Sorting by id DESC lists the newest rows first, because each insert gets a larger id.
		List<Note> notes = new ArrayList<Note>();
		String selectQuery = "SELECT  * FROM " + TABLE_NOTE + " ORDER BY "
				+ KEY_ID + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			// Every column is copied through the setters rather than the long constructor. total
			// is read as a float and every other column as a string.
			do {
				Note note = new Note();
				note.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				note.setName(c.getString(c.getColumnIndex(name)));
				note.setCode(c.getString(c.getColumnIndex(codee)));
				note.setQty(c.getString(c.getColumnIndex(qtyy)));
				note.setPrice(c.getString(c.getColumnIndex(pricee)));
				note.setDiscount(c.getString(c.getColumnIndex(discount)));
				note.setRemarks(c.getString(c.getColumnIndex(remarks)));
				note.setDirectionStore(c.getString(c
						.getColumnIndex(directionStore)));
				note.setSbu(c.getString(c.getColumnIndex(sbu)));
				note.setPkgId(c.getString(c.getColumnIndex(pkgid)));

				note.setApplied_price(c.getString(c
						.getColumnIndex(applied_price)));
				note.setScheme_discount(c.getString(c
						.getColumnIndex(scheme_discount)));
				note.setScheme_pkgid(c.getString(c
						.getColumnIndex(scheme_pkgid)));
				note.setTotal_min_amount(c.getString(c
						.getColumnIndex(total_min_amount)));
				note.setScheme_id(c.getString(c.getColumnIndex(scheme_idd)));
				note.setScheme_string(c.getString(c
						.getColumnIndex(scheme_string)));
				note.setScheme_show_data(c.getString(c
						.getColumnIndex(scheme_show_data)));
				note.setScheme_pkg_group_id(c.getString(c
						.getColumnIndex(pkg_group_id)));
				note.setImg_url(c.getString(c.getColumnIndex(img_url)));
				note.setTotal(c.getFloat(c.getColumnIndex(total)));

				notes.add(note);
			} while (c.moveToNext());
		}
		// The cursor is closed before the connection. The list already holds copies of all values,
		// so nothing reads from either one afterwards.
		c.close();
		db.close();

		return notes;
	}

	/**
	 * getting all notes by scheme pkg id
	 * */
	public List<Note> getAllNotesBySchemePkgId(String scheme_pkgd) {
		// The raw SQL names scheme_pkgid as a literal rather than through the constant, so a
		// column rename has to be made here as well.
		List<Note> notes = new ArrayList<Note>();
		String selectQuery = "SELECT  * FROM " + TABLE_NOTE
				+ " WHERE scheme_pkgid = ? ORDER BY "
				+ "scheme_pkgid" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		// The value is bound as a parameter, so it is compared as data. String.valueOf turns a
		// null argument into the four-letter text "null", which then matches only rows holding
		// that text.
		Cursor c = db.rawQuery(selectQuery,
				new String[] { String.valueOf(scheme_pkgd) });

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				Note note = new Note();
				note.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				note.setName(c.getString(c.getColumnIndex(name)));
				note.setCode(c.getString(c.getColumnIndex(codee)));
				note.setQty(c.getString(c.getColumnIndex(qtyy)));
				note.setPrice(c.getString(c.getColumnIndex(pricee)));
				note.setDiscount(c.getString(c.getColumnIndex(discount)));
				note.setRemarks(c.getString(c.getColumnIndex(remarks)));
				note.setDirectionStore(c.getString(c
						.getColumnIndex(directionStore)));
				note.setSbu(c.getString(c.getColumnIndex(sbu)));
				note.setPkgId(c.getString(c.getColumnIndex(pkgid)));

				note.setApplied_price(c.getString(c
						.getColumnIndex(applied_price)));
				note.setScheme_discount(c.getString(c
						.getColumnIndex(scheme_discount)));
				note.setScheme_pkgid(c.getString(c
						.getColumnIndex(scheme_pkgid)));
				note.setTotal_min_amount(c.getString(c
						.getColumnIndex(total_min_amount)));
				note.setScheme_id(c.getString(c.getColumnIndex(scheme_idd)));
				note.setScheme_string(c.getString(c
						.getColumnIndex(scheme_string)));
				note.setScheme_show_data(c.getString(c
						.getColumnIndex(scheme_show_data)));
				note.setScheme_pkg_group_id(c.getString(c
						.getColumnIndex(pkg_group_id)));
				note.setImg_url(c.getString(c.getColumnIndex(img_url)));
				note.setTotal(c.getFloat(c.getColumnIndex(total)));

				notes.add(note);
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return notes;
	}

	/**
	 * getting all notes by scheme id and scheme pkg id
	 * */
	public List<Note> getAllNotesBySchemeAndPkgID(String scheme_id,
			String scheme_pkgd) {
		// Both conditions must hold. For example, with rows (scheme 5, pkg A), (5, B) and (6, A),
		// the call with scheme_id "5" and scheme_pkgd "A" returns only the first row.
		List<Note> notes = new ArrayList<Note>();
		String selectQuery = "SELECT  * FROM " + TABLE_NOTE
				+ " WHERE scheme_id = ? AND scheme_pkgid = ?"
				+ " ORDER BY " + "scheme_pkgid" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, new String[] {
				String.valueOf(scheme_id), String.valueOf(scheme_pkgd) });

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				Note note = new Note();
				note.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				note.setName(c.getString(c.getColumnIndex(name)));
				note.setCode(c.getString(c.getColumnIndex(codee)));
				note.setQty(c.getString(c.getColumnIndex(qtyy)));
				note.setPrice(c.getString(c.getColumnIndex(pricee)));
				note.setDiscount(c.getString(c.getColumnIndex(discount)));
				note.setRemarks(c.getString(c.getColumnIndex(remarks)));
				note.setDirectionStore(c.getString(c
						.getColumnIndex(directionStore)));
				note.setSbu(c.getString(c.getColumnIndex(sbu)));
				note.setPkgId(c.getString(c.getColumnIndex(pkgid)));

				note.setApplied_price(c.getString(c
						.getColumnIndex(applied_price)));
				note.setScheme_discount(c.getString(c
						.getColumnIndex(scheme_discount)));
				note.setScheme_pkgid(c.getString(c
						.getColumnIndex(scheme_pkgid)));
				note.setTotal_min_amount(c.getString(c
						.getColumnIndex(total_min_amount)));
				note.setScheme_id(c.getString(c.getColumnIndex(scheme_idd)));
				note.setScheme_string(c.getString(c
						.getColumnIndex(scheme_string)));
				note.setScheme_show_data(c.getString(c
						.getColumnIndex(scheme_show_data)));
				note.setScheme_pkg_group_id(c.getString(c
						.getColumnIndex(pkg_group_id)));
				note.setImg_url(c.getString(c.getColumnIndex(img_url)));
				note.setTotal(c.getFloat(c.getColumnIndex(total)));

				notes.add(note);
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return notes;
	}

	/**
	 * Getting notes count
	 * */
	public int getNotesCount() {
		// The count is taken by fetching every row and reading the cursor's row count rather than
		// running COUNT(*). It is 0 for an empty cart.
		String countQuery = "SELECT  * FROM " + TABLE_NOTE;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		int iCount = cursor.getCount();
		cursor.close();
		return iCount;

	}

	/**
	 * Getting notes count by scheme id
	 * */
	public int getNotesCountBySchemeId(String schemeId) {
		// Only rows whose scheme_id equals schemeId are counted. The value goes through
		// String.valueOf, so a null argument is compared as the text "null".
		String countQuery = "SELECT  * FROM " + TABLE_NOTE + " WHERE "
				+ scheme_idd + " = ?";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(countQuery,
				new String[] { String.valueOf(schemeId) });
		int iCount = cursor.getCount();
		cursor.close();
		return iCount;
	}

	/**
	 * Updating a note
	 */
	public int updateNote(Note note) {
		// Every column of the row whose id equals note.getId() is overwritten, and any field left
		// null in the Note becomes NULL in the row. The return value is the number of rows
		// changed, which is 0 when no row has that id.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(name, note.getName());
		values.put(codee, note.getCode());
		values.put(qtyy, note.getQty());
		values.put(pricee, note.getPrice());
		values.put(discount, note.getDiscount());
		values.put(remarks, note.getRemarks());
		values.put(directionStore, note.getDirectionStore());
		values.put(sbu, note.getSbu());
		values.put(pkgid, note.getPkgId()); 

		values.put(applied_price, note.getApplied_price());
		values.put(scheme_discount, note.getScheme_discount());
		values.put(scheme_pkgid, note.getScheme_pkgid());
		values.put(total_min_amount, note.getTotal_min_amount());
		values.put(scheme_idd, note.getScheme_id());
		values.put(scheme_string, note.getScheme_string());
		values.put(scheme_show_data, note.getScheme_show_data());
		values.put(pkg_group_id, note.getScheme_pkg_group_id());
		values.put(img_url, note.getImg_url());
		// total is put as a float, so it stays numeric in the NUMERIC column and can still be
		// summed.
		values.put(total, note.getTotal());

		// updating row
		return db.update(TABLE_NOTE, values, KEY_ID + " = ?",
				new String[] { String.valueOf(note.getId()) });
	}

	/**
	 * Deleting a note
	 */
	public void deleteNote(Note tn) {
		// Only tn's id is used. A Note whose id matches no row deletes nothing, and the method
		// gives no sign of that.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NOTE, KEY_ID + " = ?",
				new String[] { String.valueOf(tn.getId()) });
		db.close();
	}

	/*
	 * Deleting all notes of table
	 */
	public void deleteAllNotes() {
		// A null where clause removes every cart row. AUTOINCREMENT ids go on counting from the
		// highest id ever used, not from 1.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NOTE, null, null);
		db.close();
	}

	/**
	 * Getting sum of scheme id
	 * */
	public float getSumBySchemeId(String schemeId) {
		// SUM without GROUP BY always returns exactly one row, so moveToFirst succeeds even when
		// no row has this scheme id. In that case SUM yields NULL, which getFloat reads as 0. For
		// example, totals 10.5 and 4.5 under scheme "3" give 15.0.
		String selectQuery = "SELECT  SUM(" + total + ")" + " FROM "
				+ TABLE_NOTE + " WHERE " + scheme_idd + " = ?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(schemeId) });
		float fcount = -1;
		if (cursor.moveToFirst()) {
			fcount = cursor.getFloat(0);
		}

		cursor.close();
		return fcount;
	}
	/**
	 * Getting one note per scheme pkg id for the given scheme id
	 * */
	public List<Note> getPkgIdsByGroupId(String schemeId) {
		// GROUP BY scheme_pkgid with SELECT * returns one row for each distinct scheme_pkgid
		// within the scheme. SQLite fills the other columns from one row of each group without
		// saying which. For example, four rows with packages A, A, B and C under scheme "2" give
		// three Notes. Rows whose scheme_pkgid is NULL form a single group of their own.
		List<Note> notes = new ArrayList<Note>();

		String selectQuery = "SELECT * FROM " + TABLE_NOTE + " WHERE "
				+ scheme_idd + " = ? GROUP BY " + scheme_pkgid;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery(selectQuery,
				new String[] { String.valueOf(schemeId) });

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				Note note = new Note();
				note.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				note.setName(c.getString(c.getColumnIndex(name)));
				note.setCode(c.getString(c.getColumnIndex(codee)));
				note.setQty(c.getString(c.getColumnIndex(qtyy)));
				note.setPrice(c.getString(c.getColumnIndex(pricee)));
				note.setDiscount(c.getString(c.getColumnIndex(discount)));
				note.setRemarks(c.getString(c.getColumnIndex(remarks)));
				note.setDirectionStore(c.getString(c
						.getColumnIndex(directionStore)));
				note.setSbu(c.getString(c.getColumnIndex(sbu)));
				note.setPkgId(c.getString(c.getColumnIndex(pkgid)));

				note.setApplied_price(c.getString(c
						.getColumnIndex(applied_price)));
				note.setScheme_discount(c.getString(c
						.getColumnIndex(scheme_discount)));
				note.setScheme_pkgid(c.getString(c
						.getColumnIndex(scheme_pkgid)));
				note.setTotal_min_amount(c.getString(c
						.getColumnIndex(total_min_amount)));
				note.setScheme_id(c.getString(c.getColumnIndex(scheme_idd)));
				note.setScheme_string(c.getString(c
						.getColumnIndex(scheme_string)));
				note.setScheme_show_data(c.getString(c
						.getColumnIndex(scheme_show_data)));
				note.setScheme_pkg_group_id(c.getString(c
						.getColumnIndex(pkg_group_id)));
				note.setImg_url(c.getString(c.getColumnIndex(img_url)));
				note.setTotal(c.getFloat(c.getColumnIndex(total)));

				// adding to list
				notes.add(note);

			} while (c.moveToNext());
		}

		// This method closes only the cursor; the connection stays open for the next call.
		c.close();
		return notes;
	}

	/**
	 * Getting one note per scheme pkg id
	 * */
	public List<Note> getAllPkgIdsByGroupId() {
		List<Note> notes = new ArrayList<Note>();

		// This grouping spans all schemes. The same scheme_pkgid used under two schemes collapses
		// into one Note, whose other columns come from just one of those rows.
		String selectQuery = "SELECT * FROM " + TABLE_NOTE + " GROUP BY " + scheme_pkgid;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				Note note = new Note();
				note.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				note.setName(c.getString(c.getColumnIndex(name)));
				note.setCode(c.getString(c.getColumnIndex(codee)));
				note.setQty(c.getString(c.getColumnIndex(qtyy)));
				note.setPrice(c.getString(c.getColumnIndex(pricee)));
				note.setDiscount(c.getString(c.getColumnIndex(discount)));
				note.setRemarks(c.getString(c.getColumnIndex(remarks)));
				note.setDirectionStore(c.getString(c
						.getColumnIndex(directionStore)));
				note.setSbu(c.getString(c.getColumnIndex(sbu)));
				note.setPkgId(c.getString(c.getColumnIndex(pkgid)));

				note.setApplied_price(c.getString(c
						.getColumnIndex(applied_price)));
				note.setScheme_discount(c.getString(c
						.getColumnIndex(scheme_discount)));
				note.setScheme_pkgid(c.getString(c
						.getColumnIndex(scheme_pkgid)));
				note.setTotal_min_amount(c.getString(c
						.getColumnIndex(total_min_amount)));
				note.setScheme_id(c.getString(c.getColumnIndex(scheme_idd)));
				note.setScheme_string(c.getString(c
						.getColumnIndex(scheme_string)));
				note.setScheme_show_data(c.getString(c
						.getColumnIndex(scheme_show_data)));
				note.setScheme_pkg_group_id(c.getString(c
						.getColumnIndex(pkg_group_id)));
				note.setImg_url(c.getString(c.getColumnIndex(img_url)));
				note.setTotal(c.getFloat(c.getColumnIndex(total)));

				// adding to list
				notes.add(note);

			} while (c.moveToNext());
		}

		c.close();
		return notes;
	}

	/**
	 * Getting SUM of each package name by scheme id
	 * */
	public List<Note> getSumPkgIdsByGroupId(String schemeId) {
		List<Note> notes = new ArrayList<Note>();

		// The query takes id, code, scheme_pkgid and total_min_amount from one row of each package
		// group and adds the group's SUM(total) as the fifth column. For example, package A with
		// totals 20 and 30 and package B with total 15 give two Notes, with totals 50 and 15.
		String selectQuery = "SELECT id, code, scheme_pkgid, total_min_amount,  SUM(" + total + ")"
				+ " FROM " + TABLE_NOTE + " WHERE " + scheme_idd
				+ " = ? GROUP BY " + scheme_pkgid;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery(selectQuery,
				new String[] { String.valueOf(schemeId) });



		if (c.moveToFirst()) {
			do {
				Note note = new Note();
				note.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				// Fields the query does not select are set to the string "0", so none of the
				// Note's string fields is left unset.
				note.setName("0");
				note.setCode(c.getString(c.getColumnIndex(codee)));
				note.setQty("0");
				note.setPrice("0");
				note.setDiscount("0");
				note.setRemarks("0");
				note.setDirectionStore("0");
				note.setSbu("0");
				note.setPkgId("0"); 

				note.setApplied_price("0");
				note.setScheme_discount("0");
				note.setScheme_pkgid(c.getString(c
						.getColumnIndex(scheme_pkgid)));
				note.setTotal_min_amount(c.getString(c
						.getColumnIndex(total_min_amount)));
				note.setScheme_id("0");
				note.setScheme_string("0");
				note.setScheme_show_data("0");
				note.setScheme_pkg_group_id("0");
				note.setImg_url("0");
				// column 4 holds SUM(total)
				note.setTotal(c.getFloat(4));

				
				notes.add(note);

			} while (c.moveToNext());
		}

		c.close();
		return notes;
	}

/*
 * getItemForSearchByBookCode
 */
	public ItemForSearch getItemForSearchByBookCode(String code) {
		// This follows the same pattern as getNoteByBookCode, applied to the search table. It
		// returns null when the code is absent; otherwise it uses the first matching row, chosen
		// by SQLite because there is no ORDER BY. The itemId column is named as a literal here and
		// in the CREATE statement.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_ITEM_FOR_SEARCH, new String[] { KEY_ID,
				name, codee, "itemId" }, codee + "=?",
				new String[] { String.valueOf(code) }, null, null, null, null);

		if (cursor.getCount() <= 0) {
			cursor.close();
			return null;
		}
		if (cursor != null)
			cursor.moveToFirst();

		ItemForSearch note = new ItemForSearch(
				cursor.getInt(cursor.getColumnIndex(KEY_ID)),
				cursor.getString(cursor.getColumnIndex(name)),
				cursor.getString(cursor.getColumnIndex(codee)),
				cursor.getString(cursor.getColumnIndex("itemId")));

		cursor.close();

		return note;
	}



	/*
	 * ------------------------ items_for_search table methods----------------
	 */

	public List<ItemForSearch> getAllItemForSearch() {
		// Rows come back in ascending id order, which is insertion order. The connection is left
		// open afterwards.
		List<ItemForSearch> itemsForSearch = new ArrayList<ItemForSearch>();
		String selectQuery = "SELECT * FROM " + TABLE_ITEM_FOR_SEARCH
				+ " ORDER BY " + KEY_ID;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				ItemForSearch note = new ItemForSearch();
				note.setId(c.getInt((c.getColumnIndex(KEY_ID))));
				note.setName(c.getString(c.getColumnIndex(name)));
				note.setCode(c.getString(c.getColumnIndex(codee)));
				note.setItemID(c.getString(c.getColumnIndex("itemId")));

				itemsForSearch.add(note);
			} while (c.moveToNext());
		}
		c.close();
		return itemsForSearch;
	}

	public ArrayList<String> getAllSearItemsName() {
		// Each display string is the code, a space, then the name. A row with code "B12" and name
		// "Pen" becomes "B12 Pen". A NULL column appears as the text "null", because getString
		// returns null and string concatenation prints it that way.
		ArrayList<String> searchItemsList = new ArrayList<String>();

		String selectQuery = "SELECT  * FROM " + TABLE_ITEM_FOR_SEARCH
				+ " ORDER BY " + KEY_ID + " ASC";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c != null && c.moveToFirst()) {
			do {
				searchItemsList.add(c.getString(c.getColumnIndex(codee)) + " "
						+ c.getString(c.getColumnIndex(name)));

			} while (c.moveToNext());
		}

		c.close();
		return searchItemsList;
	}

	/*
	 * Deleting all search items of table
	 */
	public void deleteAllSearchItems() {
		// A null where clause empties the whole search table; the cart and the log are untouched.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ITEM_FOR_SEARCH, null, null);
		db.close();
	}

	public int getAllSearchItemsCount() {
		// The count comes from the number of rows the cursor holds after fetching them all, and is
		// 0 for an empty table.
		String countQuery = "SELECT  * FROM " + TABLE_ITEM_FOR_SEARCH;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		int countAllSearchItemsCount = cursor.getCount();
		cursor.close();
		return countAllSearchItemsCount;

	}
	
	/**
	 * insert user_log
	 * */
	public long insertUserLog(String user_id, String app_id,
			String user_status_from, String user_status_to, String operator_id,
			String remarks, String activity_state) {
		// activity_time is left out so that the column default stamps the row. The returned id is
		// the new row id, or -1 on failure.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("app_id", app_id);
		values.put("user_status_from", user_status_from);
		values.put("user_status_to", user_status_to);
		values.put("operator_id", operator_id);
		values.put("remarks", remarks);
		values.put("activity_state", activity_state);

		// insert row
		long id = db.insert(TABLE_LOG, null, values);
		db.close();

		// return user_log id
		return id;
	}

	/**
	 * getting all user_log
	 * */
	public List<UserLog> getUserLog() {
		// Ascending id lists entries oldest first. The highest id in the returned list marks the
		// end of what was read, and passing it to deleteUserLog(int) removes exactly these rows,
		// because later inserts get larger ids.
		List<UserLog> userlog = new ArrayList<UserLog>();
		String selectQuery = "SELECT  * FROM " + TABLE_LOG + " ORDER BY "
				+ KEY_ID + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				UserLog log = new UserLog();
				log.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				log.setUser_id(c.getString(c.getColumnIndex("user_id")));
				log.setApp_id(c.getString(c.getColumnIndex("app_id")));
				log.setUser_status_from(c.getString(c
						.getColumnIndex("user_status_from")));
				log.setUser_status_to(c.getString(c
						.getColumnIndex("user_status_to")));
				log.setOperator_id(c.getString(c.getColumnIndex("operator_id")));
				log.setRemarks(c.getString(c.getColumnIndex("remarks")));
				log.setActivity_state(c.getString(c
						.getColumnIndex("activity_state")));
				log.setActivity_time(c.getString(c
						.getColumnIndex(KEY_CREATED_AT)));

				userlog.add(log);
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return userlog;
	}

	/*
	 * Deleting all user_log of table
	 */
	public void deleteUserLog() {
		// This removes every log row, including rows inserted after the last read, unlike the
		// overload that takes an id bound.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_LOG, null, null);
		db.close();
	}

	/*
	 * Deleting the user_log rows up to lastId, the ones an upload has sent
	 */
	public void deleteUserLog(int lastId) {
		// Rows with ids up to and including lastId are deleted. For example, with rows 1 to 7
		// where rows 1 to 5 were read and lastId is 5, rows 1 to 5 go while 6 and 7 stay.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_LOG, KEY_ID + " <= ?", new String[] { String.valueOf(lastId) });
		db.close();
	}

	/**
	 * Getting all_user_log
	 * */
	public int getUserLogCount() {
		// The count is the number of rows fetched; it gives no hint of the highest id, since ids
		// are never reused after deletion.
		String countQuery = "SELECT  * FROM " + TABLE_LOG;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		int countUserLog = cursor.getCount();
		cursor.close();
		return countUserLog;

	}




}
