namespace java scribe.thrift

enum ResultCode {
  OK,
  TRY_LATER
}

struct LogEntry {
  1: string category,
  2: string message
}

service scribe_2 {
  ResultCode Log(1: list<LogEntry> messages)
}
