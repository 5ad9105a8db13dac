#!/usr/bin/env python3
"""Stand-in for the app's backend server (CommonConstant.BASEURL, ".../api/BasicAPI", and the image host
CommonConstant.BASEURLImg), which can't be had here. A small working replacement written from the app's
callers: doctors, colleagues, notes with photos, sharing, and the news item, held in memory for the
process's life. Python 3 standard library only.

    python3 stubs/backend.py PORT     serves on 127.0.0.1:PORT (0: a free port); the first line printed
                                      is the base address, e.g. http://127.0.0.1:8080

Every answer is JSON: {"ReturnCode": "1" or "0", "Description": "...", "Data": {...}}. Form bodies
(application/x-www-form-urlencoded) and JSON bodies are both accepted. Ids are strings.
"""
import base64
import binascii
import json
import os
import sys
import threading
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

API = '/api/BasicAPI'
HERE = os.path.dirname(os.path.abspath(__file__))
FILES = {'/news.html': 'text/html', '/news.png': 'image/png'}

lock = threading.Lock()
doctors = {}   # id -> {Name, EmailId, Password, MobileNumber, Colleagues: [ids]}
notes = {}     # id -> {PatientName, Description, Image, DOA, By, SharedWith: [ids]}
images = {}    # path -> JPEG bytes


class Refused(Exception):
    """A request the backend turns down; its text is the answer's Description."""


def need(body, *keys):
    values = [str(body.get(key, '')).strip() for key in keys]
    for key, value in zip(keys, values):
        if not value:
            raise Refused(key + ' is required.')
    return values


def doctor(user_id):
    if user_id not in doctors:
        raise Refused('Unknown user.')
    return doctors[user_id]


def login(body, host):
    email, password = need(body, 'EmailId', 'Password')
    for user_id, doc in doctors.items():
        if doc['EmailId'].lower() == email.lower():
            if doc['Password'] != password:
                raise Refused('Wrong password.')
            return 'Signed in.', {'Id': user_id}
    raise Refused('No doctor is registered with this e-mail.')


def register(body, host):
    name, email, password, mobile = need(body, 'Name', 'EmailId', 'Password', 'MobileNumber')
    if any(doc['EmailId'].lower() == email.lower() for doc in doctors.values()):
        raise Refused('This e-mail is already registered.')
    if any(doc['MobileNumber'] == mobile for doc in doctors.values()):
        raise Refused('This mobile number is already registered.')
    user_id = str(len(doctors) + 1)
    doctors[user_id] = {'Name': name, 'EmailId': email, 'Password': password, 'MobileNumber': mobile,
                        'Colleagues': []}
    return 'Registration done.', {'Id': user_id}


def profile(body, host):
    doc = doctor(need(body, 'UserId')[0])
    return 'Profile.', {key: doc[key] for key in ('Name', 'EmailId', 'MobileNumber', 'Password')}


def colleagues(body, host):
    doc = doctor(need(body, 'UserId')[0])
    found = [{'UserId': user_id, 'Name': doctors[user_id]['Name']} for user_id in doc['Colleagues']]
    return ('Colleague list.' if found else 'No colleagues added yet.'), {'ColleagueList': found}


def add_colleague(body, host):
    user_id, mobile = need(body, 'UserId', 'Code')
    doc = doctor(user_id)
    other = next((other_id for other_id, other in doctors.items() if other['MobileNumber'] == mobile), None)
    if other is None:
        raise Refused('No doctor is registered with this mobile number.')
    if other == user_id:
        raise Refused('You can not add yourself as colleague.')
    if other in doc['Colleagues']:
        raise Refused('Already in your colleague list.')
    doc['Colleagues'].append(other)
    return 'Colleague added.', {'Id': other}


def remove_colleague(body, host):
    user_id = need(body, 'UserId')[0]
    doc = doctor(user_id)
    remove = [str(other) for other in body.get('ColleaguesToRemove') or []]
    if not remove:
        raise Refused('ColleaguesToRemove is required.')
    if any(other not in doc['Colleagues'] for other in remove):
        raise Refused('Not in your colleague list.')
    doc['Colleagues'] = [other for other in doc['Colleagues'] if other not in remove]
    return 'Colleague removed.', {'Id': user_id}


def my_notes(body, host):
    user_id = need(body, 'UserId')[0]
    doctor(user_id)
    found = [{'NoteId': note_id, 'PatientName': note['PatientName'], 'Description': note['Description'],
              'Image': note['Image'], 'DOA': note['DOA'], 'SharedWith': note['SharedWith']}
             for note_id, note in notes.items() if note['By'] == user_id]
    return ('My notes.' if found else 'No notes yet.'), {'MyNotes': found}


def colleague_notes(body, host):
    user_id = need(body, 'UserId')[0]
    doctor(user_id)
    found = [{'PatientName': note['PatientName'], 'Description': note['Description'], 'Image': note['Image'],
              'DOA': note['DOA'], 'By': doctors[note['By']]['Name']}
             for note in notes.values() if user_id in note['SharedWith']]
    return ('Colleagues notes.' if found else 'No note is shared with you yet.'), {'ColleagueNotes': found}


def share(body, host):
    user_id, note_id = need(body, 'SharedBy', 'NoteId')
    doc = doctor(user_id)
    note = notes.get(note_id)
    if note is None or note['By'] != user_id:
        raise Refused('This note is not yours.')
    share_with = [str(other) for other in body.get('ShareWith') or []]
    unshare_with = [str(other) for other in body.get('UnshareWith') or []]
    if any(other not in doc['Colleagues'] for other in share_with):
        raise Refused('A note can be shared with your colleagues only.')
    kept = [other for other in note['SharedWith'] if other not in unshare_with]
    note['SharedWith'] = kept + [other for other in share_with if other not in kept and other not in unshare_with]
    return 'Note sharing saved.', {}


def add_note(body, host):
    patient, description, user_id = need(body, 'PatientName', 'Description', 'By')
    doctor(user_id)
    note_id = str(len(notes) + 1)
    path = ''
    if body.get('Image'):
        try:
            photo = base64.b64decode(body['Image'], validate=True)
        except binascii.Error:
            raise Refused('Image is not valid Base64.')
        path = '/images/%s.jpg' % note_id
        images[path] = photo
    notes[note_id] = {'PatientName': patient, 'Description': description, 'Image': path, 'By': user_id,
                      'DOA': datetime.now(timezone.utc).strftime('%m/%d/%Y %I:%M:%S %p +0000'), 'SharedWith': []}
    return 'Note added.', {'Id': note_id}


def news(body, host):
    return 'News.', {'Url': 'http://%s/news.html' % host, 'Profile': '/news.png'}


POSTS = {'/LoginDoctor': login, '/RegisterDoctor': register, '/GetProfile': profile,
         '/GetColleagues': colleagues, '/AddColleague': add_colleague, '/RemoveColleague': remove_colleague,
         '/GetMyNotes': my_notes, '/GetColleagueNotes': colleague_notes, '/ShareUnshareNotes': share,
         '/AddNote': add_note}
GETS = {'/News': news}


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, data, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def api(self, routes, body):
        handler = routes.get(self.path[len(API):]) if self.path.startswith(API) else None
        if handler is None:
            return self.answer(404, b'{}', 'application/json')
        with lock:
            try:
                description, data = handler(body, self.headers.get('Host'))
                reply = {'ReturnCode': '1', 'Description': description, 'Data': data}
            except Refused as refused:
                reply = {'ReturnCode': '0', 'Description': str(refused), 'Data': {}}
        self.answer(200, json.dumps(reply).encode(), 'application/json')

    def do_GET(self):
        if self.path in FILES:
            with open(os.path.join(HERE, self.path[1:]), 'rb') as f:
                return self.answer(200, f.read(), FILES[self.path])
        if self.path in images:
            return self.answer(200, images[self.path], 'image/jpeg')
        self.api(GETS, {})

    def do_POST(self):
        text = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        if 'json' in (self.headers.get('Content-Type') or ''):
            body = json.loads(text or '{}')
        else:
            body = {key: values[0] for key, values in parse_qs(text, keep_blank_values=True).items()}
        self.api(POSTS, body)

    def log_message(self, format, *args):
        pass


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print('http://127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()
