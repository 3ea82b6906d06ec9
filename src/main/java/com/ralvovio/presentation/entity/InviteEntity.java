package com.ralvovio.presentation.entity;

import java.util.List;

/** Invite codes and the stats list: invited, total commission, -, rate, usable commission. */
public class InviteEntity {
    private List<Code> codes;
    private List<Long> stat;

    public List<Code> getCodes() {
        return codes;
    }

    public void setCodes(List<Code> codes) {
        this.codes = codes;
    }

    public List<Long> getStat() {
        return stat;
    }

    public void setStat(List<Long> stat) {
        this.stat = stat;
    }

    /** One invite code. */
    public static class Code {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
