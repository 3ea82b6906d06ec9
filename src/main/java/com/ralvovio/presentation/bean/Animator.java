package com.ralvovio.presentation.bean;

/** One animation on the connect screen: size, corner, offsets, speed, lottie URL and frame range. */
public class Animator {
    private int width;
    private int height;
    private int direction;
    private int ot;
    private int x;
    private int y;
    private float speed;
    private String url;
    private int minFlame;
    private int maxFlame;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getOt() {
        return ot;
    }

    public void setOt(int ot) {
        this.ot = ot;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMinFlame() {
        return minFlame;
    }

    public void setMinFlame(int minFlame) {
        this.minFlame = minFlame;
    }

    public int getMaxFlame() {
        return maxFlame;
    }

    public void setMaxFlame(int maxFlame) {
        this.maxFlame = maxFlame;
    }
}
