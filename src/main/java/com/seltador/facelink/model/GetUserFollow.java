package com.seltador.facelink.model;

/**
 * Reply of get_follow_user and get_fans on api.example. No caller reads a field of it.
 */
public class GetUserFollow {
}
