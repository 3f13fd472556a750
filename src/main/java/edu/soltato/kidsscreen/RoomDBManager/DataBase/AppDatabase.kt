/*
 * Room database holding the category, subcategory, channel, playlist, ad and video tables and
 * handing out one DAO per table. Callers get it with AppDatabase(context), which the companion's
 * invoke operator turns into a lazily built singleton shared across the process. The DAO methods
 * are plain blocking functions, and Room by default refuses queries on the main thread, so callers
 * need a background thread.
 */
package edu.soltato.kidsscreen.RoomDBManager.DataBase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import edu.soltato.kidsscreen.RoomDBManager.DAO.AdDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.CategDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.ChannelDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.PlaylistDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.SubCategoryDAO
import edu.soltato.kidsscreen.RoomDBManager.DAO.VideoDAO
import edu.soltato.kidsscreen.RoomDBManager.Entity.AdEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.CategoryEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.ChannelEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.PlayListEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.SubCategoryEntity
import edu.soltato.kidsscreen.RoomDBManager.Entity.VideoEntity

/**
 * Schema version 1 with no exported schema and no migrations; changing any entity without raising
 * the version and adding a migration makes Room throw when it opens the existing file.
 */
@Database(
    entities = [CategoryEntity::class, SubCategoryEntity::class, ChannelEntity::class,
        PlayListEntity::class, AdEntity::class, VideoEntity::class], version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun subcategDao(): SubCategoryDAO
    abstract fun categDao(): CategDAO
    abstract fun channelDao(): ChannelDAO
    abstract fun playlistDao(): PlaylistDAO
    abstract fun adDao(): AdDAO
    abstract fun videoDao(): VideoDAO

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it in
         * the unlocked fast path.
         */
        @Volatile
        private var instance: AppDatabase? = null
        private val LOCK = Any()
        /**
         * Double-checked locking: the first null test skips the lock once the database exists, and
         * the second test inside synchronized stops two threads that both saw null from building
         * two databases on the same file.
         */
        operator fun invoke(context: Context) = instance
            ?: synchronized(LOCK) {
                instance
                    ?: buildDatabase(
                        context
                    ).also { instance = it }
            }

        /**
         * Creates the database file childrentv.db; build does not open it, so the file is created
         * or checked on the first query.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                AppDatabase::class.java, "childrentv.db"
            ).build()
    }

}
