/*
 * Room data-access interface for the ad table; Room generates the code that writes AdEntity rows
 * and reads them by id, by country code or all at once.
 */
package edu.soltato.kidsscreen.RoomDBManager.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import edu.soltato.kidsscreen.RoomDBManager.Entity.AdEntity

@Dao
interface AdDAO {
    @Insert
    fun insert(ad: AdEntity)

    @Update
    fun update(ad: AdEntity)

    @Delete
    fun delete(ad: AdEntity)

    @Query("Select * from ad where id=:id")
    fun findByID(id: Int): AdEntity

    @Query("Select * from ad")
    fun getAll(): List<AdEntity>

    /**
     * SQLite matches countrycode to the countryCode column regardless of case; if several ads
     * share a country, Room returns the first row found.
     */
    @Query("Select * from ad where countrycode=:country")
    fun findByCountry(country:String):AdEntity

}
