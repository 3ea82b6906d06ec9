/*
 * Room database class for the single Line table. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops, opens and validates the table at schema version 28, then hands it to the
 * configured SQLite helper factory. createInvalidationTracker registers Line so observers learn of
 * changes. getLineDao lazily builds one shared Line_LineDao_Impl. Callbacks registered on the
 * database are forwarded on create, on open and on destructive migration.
 */
package com.ralvovio.connect;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LineDatabase_Impl extends LineDatabase {
  private volatile Line.LineDao lineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's argument is the schema version. RoomOpenHelper checks the two hash strings
    // against the identity hash stored in room_master_table to detect a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(28) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Nullability here must match onValidateSchema. Type, name, host, port and password are
        // NOT NULL, encrypt and extra may be NULL, and id auto-increments.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `password` TEXT NOT NULL, `encrypt` TEXT, `extra` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in a fixed row so that a later open can compare it with the
        // expected hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23d5108cb6192f36f8c8414c4884d24b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the Line table is dropped and room_master_table stays. Each registered callback is
        // then told about the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `Line`");
        if (LineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LineDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (LineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LineDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database reference and the invalidation tracker are set up before the callbacks run,
        // so a callback can already query through this database.
        LineDatabase_Impl.this.mDatabase = db;
        LineDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (LineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LineDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before any migration runs. This schema declares
        // no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsLine = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, SQL type, not-null flag, primary key position (1 only for
        // id), default value, and how the column was created.
        _columnsLine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLine.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsLine.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLine.put("host", new TableInfo.Column("host", "TEXT", true, 0, null, 1));
        _columnsLine.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, 1));
        _columnsLine.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
        _columnsLine.put("encrypt", new TableInfo.Column("encrypt", "TEXT", false, 0, null, 1));
        _columnsLine.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLine = new TableInfo("Line", _columnsLine, _foreignKeysLine, _indicesLine);
        final TableInfo _existingLine = TableInfo.read(db, "Line");
        // Any difference between the expected and the actual table in columns, foreign keys or
        // indices fails validation. The message carries both descriptions, and RoomOpenHelper
        // reports it as an error.
        if (!_infoLine.equals(_existingLine)) {
          return new RoomOpenHelper.ValidationResult(false, "Line(com.ralvovio.connect.Line).\n"
                  + " Expected:\n" + _infoLine + "\n"
                  + " Found:\n" + _existingLine);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "23d5108cb6192f36f8c8414c4884d24b", "59e950fa712454892c64df54a5216bf1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the Line table is tracked; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Line");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so schema upgrades depend on what the database configuration
    // supplies.
    return Arrays.asList();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(Line.LineDao.class, Line_LineDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Line.LineDao getLineDao() {
    // Double-checked lazy creation. The volatile field lets the fast path skip locking, and the
    // synchronized re-check ensures only one DAO is built even when threads race.
    if (lineDao != null) {
      return lineDao;
    } else {
      synchronized(this) {
        if(lineDao == null) {
          lineDao = new Line_LineDao_Impl(this);
        }
        return lineDao;
      }
    }
  }
}
