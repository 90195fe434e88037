/*
 * Pairs an island record with a user record in two private fields.
 */
package com.application.xeropan.models.viewmodel;

import com.application.xeropan.models.dto.IslandDTO;
import com.application.xeropan.models.dto.UserDTO;

public class IslandVM {
    private IslandDTO island;
    private UserDTO user;
}
