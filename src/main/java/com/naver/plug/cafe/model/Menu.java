package com.naver.plug.cafe.model;

/** A cafe board (menu); the two media menus (all photos / all videos) have no board id. */
public class Menu {
    public enum Type {
        BOARD, IMAGES, VIDEOS
    }

    private int menuId;
    private String menuName;
    private Type type;

    public Menu() {
    }

    public Menu(int menuId, String menuName, Type type) {
        this.menuId = menuId;
        this.menuName = menuName;
        this.type = type;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * A menu with no type set, as after the no-argument constructor, counts as a board.
     */
    public Type getType() {
        return type == null ? Type.BOARD : type;
    }
}
