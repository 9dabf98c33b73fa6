package com.normelin.royal.bean.question;

public class MineQuestionCollectBean {
}
