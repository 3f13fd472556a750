package soltato.children_tv.kidsscreen.RoomDBManager

//we create structure --> key=title value=content
data class TodoEntity(
    var id: Int?,
    var title: String,
    var content: String
)
