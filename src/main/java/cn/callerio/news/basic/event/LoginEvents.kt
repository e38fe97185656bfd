package cn.callerio.news.basic.event

class LoginEvent

class LoginOutEvent

/** The server rejected the session: log out once. */
class LoginInvalidEvent
