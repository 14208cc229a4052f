/*
 * Gets the hazratim DAO from one database built on first use and shared through
 * HazratimDatabase.INSTANCE under HazratimDatabase.LOCK. It then passes the DAO's getAllFlow
 * stream, paired with an N8.e_2 built from this view model, to e_2.Y and hands the result with
 * b_2.U(this) to e_2.V. The public state field is set when the object is created, before the
 * constructor body runs.
 */
package uz.hilal.ebook.ui.feature.about_hazratim;

import B3.j_2;

import H7.y_2;

import M.h1_2;
import M.l0_2;

import Q1.K_2;

import Y3.b_2;

import android.app.Application;

import androidx.lifecycle.e0_2;

import com.bumptech.glide.c_2;

import f7.t_2;

import n6.e_2;

import uz.hilal.ebook.MyApplication;
import uz.hilal.ebook.room.HazratimDatabase;
import uz.hilal.ebook.room.dao.HazratimDao;

public final class AboutHazratimViewModel extends e0_2 {
    public final l0_2 state = c_2.V(t_2.s, h1_2.a);
    public final HazratimDao hazratimDao;

    public AboutHazratimViewModel() {
        // Lazily creates the shared database instance with double-checked locking.
        e_2 lock = HazratimDatabase.LOCK;
        HazratimDatabase database = HazratimDatabase.INSTANCE;
        if (database == null) {
            synchronized (lock) {
                // The second read inside the lock stops two threads that both saw null from each
                // building a database; only the first thread to enter creates one and assigns
                // INSTANCE.
                database = HazratimDatabase.INSTANCE;
                if (database == null) {
                    Application application = MyApplication.instance;
                    K_2 builder = j_2.q(y_2.i(), HazratimDatabase.class, "hazratim.db");
                    builder.h = true;
                    builder.n_3 = "hazratim.db";
                    builder.i = 3;
                    builder.j = false;
                    builder.k = true;
                    database = (HazratimDatabase) builder.b();
                    HazratimDatabase.INSTANCE = database;
                }
            }
        }
        // database is non-null here on every path, either read from INSTANCE or just built inside
        // the lock.
        hazratimDao = database.hazratimDao();
        // Observes all entries for as long as the view model lives.
        com.bumptech.glide.e_2.V(com.bumptech.glide.e_2.Y(hazratimDao.getAllFlow(), new N8.e_2(this, null)), b_2.U(this));
    }
}
