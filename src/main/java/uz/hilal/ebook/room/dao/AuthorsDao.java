/*
 * Declares the author store: one author by id, all authors, a delete of every author, and a list
 * insert that takes a continuation.
 */
package uz.hilal.ebook.room.dao;

import C7.g_2;

import e7.p_2;

import i7.f_2;

import java.util.List;

import uz.hilal.ebook.model.BaseAuthors;

public interface AuthorsDao {
    g_2 getAuthor(int id);

    g_2 getAuthors();

    void deleteAuthors();

    Object insertAuthors(
        List<BaseAuthors.Authors> authors, f_2<? super p_2> continuation);
}
