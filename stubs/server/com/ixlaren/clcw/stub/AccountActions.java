package com.ixlaren.clcw.stub;

import static com.ixlaren.clcw.stub.Store.text;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The stand-in's actions of this area: log in, register, SMS codes (no SMS can be sent here, so the
 * code is printed to the stand-in's log), mobile verification and passwords. Users live in `users`,
 * codes in `codes` {mobile, code, checked} ("checked" is set once PasswordAction$validCode accepted
 * the code, as PasswordAction$validPassword then carries none).
 */
class AccountActions {

    /** What LoginBean reads of a user. */
    private static final String[] LOGIN_FIELDS = {"userid", "nickName", "sign", "sex", "location", "selfphoto",
            "longitude", "latitude", "cond"};

    private static final Random RANDOM = new Random();

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("LoginAction$login", p -> {
            JsonObject user = store.find("users", "userName", text(p, "loginname"));
            if (user == null || !text(user, "password").equals(text(p, "password"))) {
                throw new StandInServer.Failure("用户名或密码错误");
            }
            JsonObject bean = new JsonObject();
            for (String field : LOGIN_FIELDS) {
                bean.addProperty(field, text(user, field));
            }
            return bean;
        });

        server.on("RegisterAction$register", p -> {
            String username = text(p, "username");
            if (store.find("users", "userName", username) != null) {
                throw new StandInServer.Failure("该账号已被注册");
            }
            String nickname = text(p, "nickname");
            JsonObject user = new JsonObject();
            user.addProperty("userid", store.newId());
            user.addProperty("userName", username);
            user.addProperty("password", text(p, "password"));
            user.addProperty("nickName", nickname.isEmpty() ? username : nickname);
            user.addProperty("sign", "");
            user.addProperty("sex", text(p, "sex"));
            user.addProperty("location", "");
            user.addProperty("selfphoto", "");
            user.addProperty("longitude", "");
            user.addProperty("latitude", "");
            user.addProperty("cond", "1");
            user.addProperty("mobile", "");
            store.table("users").add(user);
            JsonObject data = new JsonObject();
            data.addProperty("id", text(user, "userid"));
            return data;
        });

        server.on("ValidAction$getCode", p -> {
            if (store.find("users", "userid", text(p, "userid")) == null) {
                throw new StandInServer.Failure("用户不存在");
            }
            return sendCode(store, text(p, "mobile"));
        });

        server.on("ValidAction$valid", p -> {
            String mobile = text(p, "mobile");
            checkCode(store, mobile, text(p, "code"));
            JsonObject user = store.find("users", "userid", text(p, "userid"));
            if (user == null) {
                throw new StandInServer.Failure("用户不存在");
            }
            user.addProperty("mobile", mobile);
            user.addProperty("cond", "0");
            store.remove("codes", "mobile", mobile);
            return "";
        });

        server.on("PasswordAction$forgotPassword", p -> {
            String mobile = text(p, "mobile");
            if (store.find("users", "mobile", mobile) == null) {
                throw new StandInServer.Failure("该手机号码未绑定账号");
            }
            return sendCode(store, mobile);
        });

        server.on("PasswordAction$validCode", p -> {
            checkCode(store, text(p, "mobile"), text(p, "code")).addProperty("checked", "1");
            return "";
        });

        server.on("PasswordAction$validPassword", p -> {
            String mobile = text(p, "mobile");
            JsonObject code = store.find("codes", "mobile", mobile);
            JsonObject user = store.find("users", "mobile", mobile);
            if (code == null || !"1".equals(text(code, "checked")) || user == null) {
                throw new StandInServer.Failure("请先验证手机号码");
            }
            user.addProperty("password", text(p, "newPassword"));
            store.remove("codes", "mobile", mobile);
            return "";
        });

        server.on("PasswordAction$modifyPassword", p -> {
            JsonObject user = store.find("users", "userid", text(p, "userid"));
            if (user == null || !text(user, "password").equals(text(p, "oldPassword"))) {
                throw new StandInServer.Failure("原密码错误");
            }
            user.addProperty("password", text(p, "newPassword"));
            return "";
        });
    }

    /** Makes a new code for the mobile; as no SMS can be sent, it goes to the log. */
    private static String sendCode(Store store, String mobile) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        store.remove("codes", "mobile", mobile);
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("code", code);
        store.table("codes").add(row);
        System.out.println("[stand-in] SMS to " + mobile + ": 验证码 " + code);
        return "";
    }

    private static JsonObject checkCode(Store store, String mobile, String code) {
        JsonObject row = store.find("codes", "mobile", mobile);
        if (row == null || !text(row, "code").equals(code)) {
            throw new StandInServer.Failure("验证码错误");
        }
        return row;
    }

}
