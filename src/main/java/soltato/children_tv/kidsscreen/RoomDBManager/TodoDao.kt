package soltato.children_tv.kidsscreen.RoomDBManager

import androidx.room.Update

//DAO --> data access object

interface TodoDao {
    fun getAll(): List<TodoEntity>

    fun insertAll(todos: TodoEntity)

    fun findByTitle(title: String?): TodoEntity

    @Update
    fun updateTodo(todos: TodoEntity)

    fun delete(todo: TodoEntity)
}
